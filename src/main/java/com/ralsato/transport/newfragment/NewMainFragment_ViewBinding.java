/*
 * Links a NewMainFragment to its layout. The constructor looks up each view by id and stores it in
 * the fragment's matching field, and it gives six of those views a click listener that forwards to
 * the fragment's onViewClicked. unbind undoes all of this by clearing the fragment's fields and
 * removing the listeners. It may be called only once per binding.
 */
package com.ralsato.transport.newfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsato.transport.R;
import com.youth.banner.Banner;

public class NewMainFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so null means the binding has already been
   * released.
   */
  private NewMainFragment target;

  /**
   * The six clickable views are kept here so that unbind can still remove their listeners after
   * the fragment's fields are cleared.
   */
  private View mainTraderView;
  private View mainGasolineView;
  private View mainInsuranceView;
  private View mainSuppliesView;
  private View fragmentImgCarsourceView;
  private View fragmentImgGoodssourceView;

  @UiThread
  public NewMainFragment_ViewBinding(final NewMainFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception if the id is not in source, and the description string
    // names the field in that message. The view is also cast to the field's type.
    target.mainBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mainBanner'", Banner.class);
    // The view is kept untyped first, because both the field and the listener below use it.
    view = Utils.findRequiredView(source, R.id.main_trader, "field 'mainTrader' and method 'onViewClicked'");
    target.mainTrader = Utils.castView(view, R.id.main_trader, "field 'mainTrader'", TextView.class);
    mainTraderView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_gasoline, "field 'mainGasoline' and method 'onViewClicked'");
    target.mainGasoline = Utils.castView(view, R.id.main_gasoline, "field 'mainGasoline'", TextView.class);
    mainGasolineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_insurance, "field 'mainInsurance' and method 'onViewClicked'");
    target.mainInsurance = Utils.castView(view, R.id.main_insurance, "field 'mainInsurance'", TextView.class);
    mainInsuranceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_supplies, "field 'mainSupplies' and method 'onViewClicked'");
    target.mainSupplies = Utils.castView(view, R.id.main_supplies, "field 'mainSupplies'", TextView.class);
    mainSuppliesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_img_carsource, "field 'fragmentImgCarsource' and method 'onViewClicked'");
    target.fragmentImgCarsource = Utils.castView(view, R.id.fragment_img_carsource, "field 'fragmentImgCarsource'", ImageView.class);
    fragmentImgCarsourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_img_goodssource, "field 'fragmentImgGoodssource' and method 'onViewClicked'");
    target.fragmentImgGoodssource = Utils.castView(view, R.id.fragment_img_goodssource, "field 'fragmentImgGoodssource'", ImageView.class);
    fragmentImgGoodssourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The grid view gets no click listener here, so it is only looked up.
    target.fragmentNewmainGridview = Utils.findRequiredViewAsType(source, R.id.fragment_newmain_gridview, "field 'fragmentNewmainGridview'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMainFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so the guard above catches any later call.
    this.target = null;

    target.mainBanner = null;
    target.mainTrader = null;
    target.mainGasoline = null;
    target.mainInsurance = null;
    target.mainSupplies = null;
    target.fragmentImgCarsource = null;
    target.fragmentImgGoodssource = null;
    target.fragmentNewmainGridview = null;

    // Removing the listeners from the kept views drops their references to the fragment.
    mainTraderView.setOnClickListener(null);
    mainTraderView = null;
    mainGasolineView.setOnClickListener(null);
    mainGasolineView = null;
    mainInsuranceView.setOnClickListener(null);
    mainInsuranceView = null;
    mainSuppliesView.setOnClickListener(null);
    mainSuppliesView = null;
    fragmentImgCarsourceView.setOnClickListener(null);
    fragmentImgCarsourceView = null;
    fragmentImgGoodssourceView.setOnClickListener(null);
    fragmentImgGoodssourceView = null;
  }
}
