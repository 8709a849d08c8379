/*
 * Connects NewMainAty's view fields to the views in its layout and routes clicks on the four tab
 * containers to onViewClicked. The constructor looks up each id in the source view and stores the
 * result in the activity field. For the clickable tabs it also keeps the view locally and attaches
 * a debouncing listener. unbind reverses this: it clears the target, nulls every field and removes
 * the listeners, and it can run only once per binding.
 */
package com.ralsato.transport.newfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsato.transport.R;

public class NewMainAty_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private NewMainAty target;

  /**
   * Kept only so that unbind can remove the click listeners from these four tab containers.
   */
  private View homeTabMainView;
  private View homeTabFindView;
  private View homeTabSettingView;
  private View homeTabMineView;

  @UiThread
  public NewMainAty_ViewBinding(NewMainAty target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMainAty_ViewBinding(final NewMainAty target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from source or the view has a different
    // type. The quoted string names the field in that error message.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.homeTabMainImg = Utils.findRequiredViewAsType(source, R.id.home_tab_main_img, "field 'homeTabMainImg'", ImageView.class);
    target.homeTabMainTitle = Utils.findRequiredViewAsType(source, R.id.home_tab_main_title, "field 'homeTabMainTitle'", TextView.class);
    // Found as a plain View first, so the same reference can be cast into the field, saved for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.home_tab_main, "field 'homeTabMain' and method 'onViewClicked'");
    target.homeTabMain = Utils.castView(view, R.id.home_tab_main, "field 'homeTabMain'", RelativeLayout.class);
    homeTabMainView = view;
    // DebouncingOnClickListener ignores clicks that follow another one too quickly, so a fast
    // double tap on a tab calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeTabFindImg = Utils.findRequiredViewAsType(source, R.id.home_tab_find_img, "field 'homeTabFindImg'", ImageView.class);
    target.homeTabFindTitle = Utils.findRequiredViewAsType(source, R.id.home_tab_find_title, "field 'homeTabFindTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_tab_find, "field 'homeTabFind' and method 'onViewClicked'");
    target.homeTabFind = Utils.castView(view, R.id.home_tab_find, "field 'homeTabFind'", RelativeLayout.class);
    homeTabFindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeTabSettingImg = Utils.findRequiredViewAsType(source, R.id.home_tab_setting_img, "field 'homeTabSettingImg'", ImageView.class);
    target.homeTabSettingTitle = Utils.findRequiredViewAsType(source, R.id.home_tab_setting_title, "field 'homeTabSettingTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_tab_setting, "field 'homeTabSetting' and method 'onViewClicked'");
    target.homeTabSetting = Utils.castView(view, R.id.home_tab_setting, "field 'homeTabSetting'", RelativeLayout.class);
    homeTabSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // messageToast is accepted as any View, so no type check is made for it.
    target.messageToast = Utils.findRequiredView(source, R.id.message_toast, "field 'messageToast'");
    target.btnNews = Utils.findRequiredViewAsType(source, R.id.btn_news, "field 'btnNews'", TextView.class);
    target.homeTabMineImg = Utils.findRequiredViewAsType(source, R.id.home_tab_mine_img, "field 'homeTabMineImg'", ImageView.class);
    target.homeTabMineTitle = Utils.findRequiredViewAsType(source, R.id.home_tab_mine_title, "field 'homeTabMineTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.home_tab_mine, "field 'homeTabMine' and method 'onViewClicked'");
    target.homeTabMine = Utils.castView(view, R.id.home_tab_mine, "field 'homeTabMine'", RelativeLayout.class);
    homeTabMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeRadioButtonGroup = Utils.findRequiredViewAsType(source, R.id.home_radio_button_group, "field 'homeRadioButtonGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMainAty target = this.target;
    // A second unbind throws here instead of reaching the field assignments below on a released
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so this binding no longer holds the activity.
    this.target = null;

    target.content = null;
    target.homeTabMainImg = null;
    target.homeTabMainTitle = null;
    target.homeTabMain = null;
    target.homeTabFindImg = null;
    target.homeTabFindTitle = null;
    target.homeTabFind = null;
    target.homeTabSettingImg = null;
    target.homeTabSettingTitle = null;
    target.homeTabSetting = null;
    target.messageToast = null;
    target.btnNews = null;
    target.homeTabMineImg = null;
    target.homeTabMineTitle = null;
    target.homeTabMine = null;
    target.homeRadioButtonGroup = null;

    // Removing the listeners stops the tab views from keeping the anonymous listeners reachable,
    // and through them the activity.
    homeTabMainView.setOnClickListener(null);
    homeTabMainView = null;
    homeTabFindView.setOnClickListener(null);
    homeTabFindView = null;
    homeTabSettingView.setOnClickListener(null);
    homeTabSettingView = null;
    homeTabMineView.setOnClickListener(null);
    homeTabMineView = null;
  }
}
