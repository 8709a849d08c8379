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

  private View view2131624295;

  private View view2131624299;

  private View view2131624296;

  private View view2131624297;

  private View view2131624298;

  private View view2131624300;

  private View view2131624294;

  private View view2131624304;

  @UiThread
  public FamiliarCarAty_ViewBinding(FamiliarCarAty target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamiliarCarAty_ViewBinding(final FamiliarCarAty target, View source) {
    this.target = target;

    View view;
    target.fgMainGotoFamiliarcar = Utils.findRequiredViewAsType(source, R.id.fg_main_goto_familiarcar, "field 'fgMainGotoFamiliarcar'", ImageView.class);
    target.fgMainPlus = Utils.findRequiredViewAsType(source, R.id.fg_main_plus, "field 'fgMainPlus'", ImageView.class);
    target.mainCleanSearch = Utils.findRequiredViewAsType(source, R.id.main_clean_search, "field 'mainCleanSearch'", ImageView.class);
    target.mainSearchContent = Utils.findRequiredViewAsType(source, R.id.main_search_content, "field 'mainSearchContent'", TextView.class);
    target.fgMainAddressLayout = Utils.findRequiredViewAsType(source, R.id.fg_main_address_layout, "field 'fgMainAddressLayout'", RelativeLayout.class);
    target.mainSearchLayout = Utils.findRequiredViewAsType(source, R.id.main_search_layout, "field 'mainSearchLayout'", RelativeLayout.class);
    target.fg_main_nodata = Utils.findRequiredViewAsType(source, R.id.fg_main_nodata, "field 'fg_main_nodata'", TextView.class);
    target.fg_main_datalist = Utils.findRequiredViewAsType(source, R.id.fg_main_datalist, "field 'fg_main_datalist'", RecyclerView.class);
    target.ivFangdajing = Utils.findRequiredViewAsType(source, R.id.iv_fangdajing, "field 'ivFangdajing'", ImageView.class);
    target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.fg_main_refreshlayout, "field 'refreshlayout'", SwipeRefreshLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", JyjScrollView.class);
    view = Utils.findRequiredView(source, 2131624295, "method 'onViewClicked'");
    view2131624295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624299, "method 'onViewClicked'");
    view2131624299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624296, "method 'onViewClicked'");
    view2131624296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624297, "method 'onViewClicked'");
    view2131624297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624298, "method 'onViewClicked'");
    view2131624298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624300, "method 'onViewClicked'");
    view2131624300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624294, "method 'onViewClicked'");
    view2131624294 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131624304, "method 'onViewClicked'");
    view2131624304 = view;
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

    view2131624295.setOnClickListener(null);
    view2131624295 = null;
    view2131624299.setOnClickListener(null);
    view2131624299 = null;
    view2131624296.setOnClickListener(null);
    view2131624296 = null;
    view2131624297.setOnClickListener(null);
    view2131624297 = null;
    view2131624298.setOnClickListener(null);
    view2131624298 = null;
    view2131624300.setOnClickListener(null);
    view2131624300 = null;
    view2131624294.setOnClickListener(null);
    view2131624294 = null;
    view2131624304.setOnClickListener(null);
    view2131624304 = null;
  }
}
