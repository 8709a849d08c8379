/*
 * Wires two TextViews of CarSource (carsource_tv_car and carsource_tv_familiar) into its fields
 * and routes clicks on both to target.onViewClicked, which receives the clicked view. The views
 * are also kept here, so unbind can clear the fields and remove both listeners. unbind can run
 * only once.
 */
package com.ralsato.transport.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsato.transport.R;

public class CarSource_ViewBinding implements Unbinder {
  private CarSource target;

  private View carView;

  private View familiarView;

  @UiThread
  public CarSource_ViewBinding(CarSource target) {
    // With only the activity given, the search for views starts at its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarSource_ViewBinding(final CarSource target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.carsource_tv_car, "field 'carsourceTvCar' and method 'onViewClicked'");
    target.carsourceTvCar = Utils.castView(view, R.id.carsource_tv_car, "field 'carsourceTvCar'", TextView.class);
    carView = view;
    // The debouncing listener ignores further clicks on any debounced view until a runnable posted
    // after this click has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.carsource_tv_familiar, "field 'carsourceTvFamiliar' and method 'onViewClicked'");
    target.carsourceTvFamiliar = Utils.castView(view, R.id.carsource_tv_familiar, "field 'carsourceTvFamiliar'", TextView.class);
    familiarView = view;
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
    CarSource target = this.target;
    // target is nulled before the cleanup, so a second call is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carsourceTvCar = null;
    target.carsourceTvFamiliar = null;

    carView.setOnClickListener(null);
    carView = null;
    familiarView.setOnClickListener(null);
    familiarView = null;
  }
}
