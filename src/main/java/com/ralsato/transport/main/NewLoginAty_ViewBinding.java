/*
 * Binds a NewLoginAty's view fields to views in its layout, sends clicks on six of them to the
 * activity's onViewClicked, and undoes both in unbind. The constructor looks up each view by
 * resource id under a source view and writes it into the activity's fields. For each clickable
 * view it also keeps a private reference, so unbind can later remove the listener. unbind clears
 * the activity's fields and these references, and a second call throws.
 */
package com.ralsato.transport.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsato.transport.R;

public class NewLoginAty_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; setting it to null is what marks the bindings
   * as cleared.
   */
  private NewLoginAty target;

  /**
   * This and the five fields below keep the clickable views only so unbind can detach their
   * listeners after the activity's own fields are nulled.
   */
  private View codeLoginClickView;

  private View passLoginClickView;

  private View codeButtonView;

  private View goRegisterView;

  private View forgetPassView;

  private View loginButtonView;

  @UiThread
  public NewLoginAty_ViewBinding(NewLoginAty target) {
    // The decor view covers the whole window, so the layout must already be set; otherwise the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLoginAty_ViewBinding(final NewLoginAty target, View source) {
    this.target = target;

    View view;
    target.loginTvCodelogin = Utils.findRequiredViewAsType(source, R.id.login_tv_codelogin, "field 'loginTvCodelogin'", TextView.class);
    // The untyped view is fetched first and cast separately because the same reference is needed
    // both for the listener and for codeLoginClickView. The description string only appears in the
    // exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.login_liner_codelogin, "field 'loginLinerCodelogin' and method 'onViewClicked'");
    target.loginLinerCodelogin = Utils.castView(view, R.id.login_liner_codelogin, "field 'loginLinerCodelogin'", LinearLayout.class);
    codeLoginClickView = view;
    // The debouncing listener drops rapid repeat clicks before they reach doClick. All six click
    // handlers call the same onViewClicked, so the activity must tell them apart by the clicked
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginTvPasslogin = Utils.findRequiredViewAsType(source, R.id.login_tv_passlogin, "field 'loginTvPasslogin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_liner_passlogin, "field 'loginLinerPasslogin' and method 'onViewClicked'");
    target.loginLinerPasslogin = Utils.castView(view, R.id.login_liner_passlogin, "field 'loginLinerPasslogin'", LinearLayout.class);
    passLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The phone and code inputs take no click listener, so a typed lookup is enough and no
    // reference is kept.
    target.loginAppedPhone = Utils.findRequiredViewAsType(source, R.id.login_apped_phone, "field 'loginAppedPhone'", AppCompatEditText.class);
    target.loginAppedCode = Utils.findRequiredViewAsType(source, R.id.login_apped_code, "field 'loginAppedCode'", AppCompatEditText.class);
    // The code button gets the same shared handler as the two tab rows above.
    view = Utils.findRequiredView(source, R.id.login_tv_code, "field 'loginTvCode' and method 'onViewClicked'");
    target.loginTvCode = Utils.castView(view, R.id.login_tv_code, "field 'loginTvCode'", TextView.class);
    codeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginLinerCode = Utils.findRequiredViewAsType(source, R.id.login_liner_code, "field 'loginLinerCode'", LinearLayout.class);
    target.loginViewCode = Utils.findRequiredViewAsType(source, R.id.login_view_code, "field 'loginViewCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_goregis, "field 'loginGoregis' and method 'onViewClicked'");
    target.loginGoregis = Utils.castView(view, R.id.login_goregis, "field 'loginGoregis'", TextView.class);
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forgetpass, "field 'loginForgetpass' and method 'onViewClicked'");
    target.loginForgetpass = Utils.castView(view, R.id.login_forgetpass, "field 'loginForgetpass'", TextView.class);
    forgetPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Password-mode views are bound alongside the code-mode ones, so every one must exist in the
    // layout whichever mode is shown.
    target.loginAppedPassword = Utils.findRequiredViewAsType(source, R.id.login_apped_password, "field 'loginAppedPassword'", AppCompatEditText.class);
    target.loginLinerPass = Utils.findRequiredViewAsType(source, R.id.login_liner_pass, "field 'loginLinerPass'", LinearLayout.class);
    target.loginViewPass = Utils.findRequiredViewAsType(source, R.id.login_view_pass, "field 'loginViewPass'", TextView.class);
    // The login button is the last clickable view; its reference goes into loginButtonView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.login_tv_login, "field 'loginTvLogin' and method 'onViewClicked'");
    target.loginTvLogin = Utils.castView(view, R.id.login_tv_login, "field 'loginTvLogin'", TextView.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing id for either label throws here, after the earlier fields have already been
    // assigned.
    target.loginTvCodename = Utils.findRequiredViewAsType(source, R.id.login_tv_codename, "field 'loginTvCodename'", TextView.class);
    target.loginTvPassname = Utils.findRequiredViewAsType(source, R.id.login_tv_passname, "field 'loginTvPassname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLoginAty target = this.target;
    // Calling unbind twice, or after the target was cleared, fails fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call even if
    // this one fails partway.
    this.target = null;

    target.loginTvCodelogin = null;
    target.loginLinerCodelogin = null;
    target.loginTvPasslogin = null;
    target.loginLinerPasslogin = null;
    target.loginAppedPhone = null;
    target.loginAppedCode = null;
    target.loginTvCode = null;
    target.loginLinerCode = null;
    target.loginViewCode = null;
    target.loginGoregis = null;
    target.loginForgetpass = null;
    target.loginAppedPassword = null;
    target.loginLinerPass = null;
    target.loginViewPass = null;
    target.loginTvLogin = null;
    target.loginTvCodename = null;
    target.loginTvPassname = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    codeLoginClickView.setOnClickListener(null);
    codeLoginClickView = null;
    passLoginClickView.setOnClickListener(null);
    passLoginClickView = null;
    codeButtonView.setOnClickListener(null);
    codeButtonView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    forgetPassView.setOnClickListener(null);
    forgetPassView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
