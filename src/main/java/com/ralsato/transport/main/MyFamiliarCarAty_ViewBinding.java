/*
 * Looks up the four views that MyFamiliarCarAty needs by id and writes them into its fields;
 * unbind sets those fields back to null and can run only once per binding.
 */
package com.ralsato.transport.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsato.transport.R;
import com.ralsato.transport.view.JyjScrollView;

public class MyFamiliarCarAty_ViewBinding implements Unbinder {
  private MyFamiliarCarAty target;

  @UiThread
  public MyFamiliarCarAty_ViewBinding(MyFamiliarCarAty target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFamiliarCarAty_ViewBinding(MyFamiliarCarAty target, View source) {
    this.target = target;

    // The text names the field in the error raised when the id is missing or of another type.
    target.fg_main_datalist = Utils.findRequiredViewAsType(source, R.id.fg_main_datalist, "field 'fg_main_datalist'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", JyjScrollView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.fg_main_refreshlayout, "field 'refreshlayout'", SwipeRefreshLayout.class);
    target.fg_main_nodata = Utils.findRequiredViewAsType(source, R.id.fg_main_nodata, "field 'fg_main_nodata'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFamiliarCarAty target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fg_main_datalist = null;
    target.scrollview = null;
    target.refreshlayout = null;
    target.fg_main_nodata = null;
  }
}
