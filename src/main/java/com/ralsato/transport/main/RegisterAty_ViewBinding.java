/*
 * Binds the register screen's views into fields of the given activity and sends clicks on four of
 * them to its onViewClicked, using Butter Knife's lookup helpers. The constructor looks up each
 * required view in the source hierarchy. It keeps the four clickable views in its own fields so
 * unbind can detach their listeners later. unbind clears the activity's fields and those
 * listeners, and calling it a second time throws.
 */
package com.ralsato.transport.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsato.transport.R;

public class RegisterAty_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private RegisterAty target;

  /**
   * Kept only so unbind can remove this view's click listener; the other three View fields serve
   * the same purpose for their views.
   */
  private View registerTvCodeView;
  private View loginTvFView;
  private View loginTvYView;
  private View registerTvRegisterView;

  @UiThread
  public RegisterAty_ViewBinding(RegisterAty target) {
    // Uses the window's decor view as the root, so every looked-up ID must already be in the
    // activity's content; construct after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAty_ViewBinding(final RegisterAty target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view has another type; the quoted
    // string names the field in that error.
    target.registerAppedPhone = Utils.findRequiredViewAsType(source, R.id.register_apped_phone, "field 'registerAppedPhone'", AppCompatEditText.class);
    target.registerAppedCode = Utils.findRequiredViewAsType(source, R.id.register_apped_code, "field 'registerAppedCode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_tv_code, "field 'registerTvCode' and method 'onViewClicked'");
    target.registerTvCode = Utils.castView(view, R.id.register_tv_code, "field 'registerTvCode'", TextView.class);
    registerTvCodeView = view;
    // The debouncing listener suppresses repeated clicks in quick succession; all four clickable
    // views share onViewClicked, which tells them apart by the passed view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerAppedPassword = Utils.findRequiredViewAsType(source, R.id.register_apped_password, "field 'registerAppedPassword'", AppCompatEditText.class);
    target.registerAppedQrpassword = Utils.findRequiredViewAsType(source, R.id.register_apped_qrpassword, "field 'registerAppedQrpassword'", AppCompatEditText.class);
    target.loginCheck = Utils.findRequiredViewAsType(source, R.id.login_check, "field 'loginCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_tv_f, "field 'loginTvF' and method 'onViewClicked'");
    target.loginTvF = Utils.castView(view, R.id.login_tv_f, "field 'loginTvF'", TextView.class);
    loginTvFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_y, "field 'loginTvY' and method 'onViewClicked'");
    target.loginTvY = Utils.castView(view, R.id.login_tv_y, "field 'loginTvY'", TextView.class);
    loginTvYView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_tv_register, "field 'registerTvRegister' and method 'onViewClicked'");
    target.registerTvRegister = Utils.castView(view, R.id.register_tv_register, "field 'registerTvRegister'", TextView.class);
    registerTvRegisterView = view;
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
    RegisterAty target = this.target;
    // A second unbind fails here instead of clearing state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind hits the guard above.
    this.target = null;

    target.registerAppedPhone = null;
    target.registerAppedCode = null;
    target.registerTvCode = null;
    target.registerAppedPassword = null;
    target.registerAppedQrpassword = null;
    target.loginCheck = null;
    target.loginTvF = null;
    target.loginTvY = null;
    target.registerTvRegister = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer hold a path to the activity.
    registerTvCodeView.setOnClickListener(null);
    registerTvCodeView = null;
    loginTvFView.setOnClickListener(null);
    loginTvFView = null;
    loginTvYView.setOnClickListener(null);
    loginTvYView = null;
    registerTvRegisterView.setOnClickListener(null);
    registerTvRegisterView = null;
  }
}
