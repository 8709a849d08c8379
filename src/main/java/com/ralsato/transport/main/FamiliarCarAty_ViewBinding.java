/*
 * Fills eleven view fields of FamiliarCarAty from its layout and routes clicks on eight of those
 * views to the single target.onViewClicked, which receives the clicked view. Every lookup is
 * required, so a missing id or a wrong view type throws while the constructor runs. The click
 * views are kept in this object's own fields, because unbind needs them to remove the listeners
 * after the target's fields have been cleared. unbind reverses both steps and refuses to run a
 * second time.
 */
package com.ralsato.transport.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsato.transport.R;
import com.ralsato.transport.view.JyjScrollView;

public class FamiliarCarAty_ViewBinding implements Unbinder {
  private FamiliarCarAty target;

  /**
   * These eight fields hold only the views that carry click listeners, so unbind can detach them.
   */
  private View gotoFamiliarcarView;

  private View plusView;

  private View cleanSearchView;

  private View searchContentView;

  private View addressLayoutView;

  private View searchLayoutView;

  private View fangdajingView;

  private View nodataView;

  @UiThread
  public FamiliarCarAty_ViewBinding(FamiliarCarAty target) {
    // The one-argument form searches the activity's window decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamiliarCarAty_ViewBinding(final FamiliarCarAty target, View source) {
    this.target = target;

    View view;
    // Each lookup casts to the stated type and throws an error naming the field if the id is
    // absent or the view is of another type.
    target.fgMainGotoFamiliarcar = Utils.findRequiredViewAsType(source, R.id.fg_main_goto_familiarcar, "field 'fgMainGotoFamiliarcar'", ImageView.class);
    target.fgMainPlus = Utils.findRequiredViewAsType(source, R.id.fg_main_plus, "field 'fgMainPlus'", ImageView.class);
    target.mainCleanSearch = Utils.findRequiredViewAsType(source, R.id.main_clean_search, "field 'mainCleanSearch'", ImageView.class);
    target.mainSearchContent = Utils.findRequiredViewAsType(source, R.id.main_search_content, "field 'mainSearchContent'", TextView.class);
    target.fgMainAddressLayout = Utils.findRequiredViewAsType(source, R.id.fg_main_address_layout, "field 'fgMainAddressLayout'", RelativeLayout.class);
    target.mainSearchLayout = Utils.findRequiredViewAsType(source, R.id.main_search_layout, "field 'mainSearchLayout'", RelativeLayout.class);
    target.fg_main_nodata = Utils.findRequiredViewAsType(source, R.id.fg_main_nodata, "field 'fg_main_nodata'", TextView.class);
    // fg_main_datalist, refreshlayout and scrollview are bound as fields only and get no click
    // listener below.
    target.fg_main_datalist = Utils.findRequiredViewAsType(source, R.id.fg_main_datalist, "field 'fg_main_datalist'", RecyclerView.class);
    target.ivFangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'ivFangdajing'", ImageView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.fg_main_refreshlayout, "field 'refreshlayout'", SwipeRefreshLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", JyjScrollView.class);
    // This second lookup of an id already bound above returns the same view, now kept for its
    // listener.
    view = Utils.findRequiredView(source, R.id.fg_main_goto_familiarcar, "method 'onViewClicked'");
    gotoFamiliarcarView = view;
    // Clicks pass through a debouncing listener, so further taps are dropped until a runnable
    // posted after the first tap has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_main_plus, "method 'onViewClicked'");
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_clean_search, "method 'onViewClicked'");
    cleanSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_search_content, "method 'onViewClicked'");
    searchContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_main_address_layout, "method 'onViewClicked'");
    addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_search_layout, "method 'onViewClicked'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fangdajing, "method 'onViewClicked'");
    fangdajingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_main_nodata, "method 'onViewClicked'");
    nodataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FamiliarCarAty target = this.target;
    // target is cleared first, so a repeated unbind throws instead of cleaning up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fgMainGotoFamiliarcar = null;
    target.fgMainPlus = null;
    target.mainCleanSearch = null;
    target.mainSearchContent = null;
    target.fgMainAddressLayout = null;
    target.mainSearchLayout = null;
    target.fg_main_nodata = null;
    target.fg_main_datalist = null;
    target.ivFangdajing = null;
    target.refreshlayout = null;
    target.scrollview = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and then
    // the view itself is released.
    gotoFamiliarcarView.setOnClickListener(null);
    gotoFamiliarcarView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    cleanSearchView.setOnClickListener(null);
    cleanSearchView = null;
    searchContentView.setOnClickListener(null);
    searchContentView = null;
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    fangdajingView.setOnClickListener(null);
    fangdajingView = null;
    nodataView.setOnClickListener(null);
    nodataView = null;
  }
}
