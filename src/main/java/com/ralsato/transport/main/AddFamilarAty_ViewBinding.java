/*
 * Connects the views of the add-familiar-driver layout to the activity's annotated fields, and
 * routes clicks on the contacts icon, next and add views to its onViewClicked. The constructor
 * looks up each view by id, casts it to the field's type, and stores the three clickable views so
 * unbind can detach their listeners. unbind must run at most once; it nulls every bound field and
 * listener so the activity no longer holds its views.
 */
package com.ralsato.transport.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralsato.transport.R;

public class AddFamilarAty_ViewBinding implements Unbinder {
  private AddFamilarAty target;

  private View imgContactsView;
  private View tvNextView;
  private View tvAddView;

  @UiThread
  public AddFamilarAty_ViewBinding(AddFamilarAty target) {
    // With only the activity given, lookups start from its window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFamilarAty_ViewBinding(final AddFamilarAty target, View source) {
    this.target = target;

    View view;
    // Required lookups throw an IllegalStateException naming the field when the id is absent or
    // the view is of another type.
    target.addfamilarEdPhone = Utils.findRequiredViewAsType(source, R.id.addfamilar_ed_phone, "field 'addfamilarEdPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.addfamilar_img_contacts, "field 'addfamilarImgContacts' and method 'onViewClicked'");
    target.addfamilarImgContacts = Utils.castView(view, R.id.addfamilar_img_contacts, "field 'addfamilarImgContacts'", ImageView.class);
    // Kept so unbind can remove this listener later.
    imgContactsView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap normally
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addfamilar_tv_next, "field 'addfamilarTvNext' and method 'onViewClicked'");
    target.addfamilarTvNext = Utils.castView(view, R.id.addfamilar_tv_next, "field 'addfamilarTvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addfamilarImgHeadpic = Utils.findRequiredViewAsType(source, R.id.addfamilar_img_headpic, "field 'addfamilarImgHeadpic'", ImageView.class);
    target.addfamilarTvName = Utils.findRequiredViewAsType(source, R.id.addfamilar_tv_name, "field 'addfamilarTvName'", TextView.class);
    target.iaddfamilarTvCarnum = Utils.findRequiredViewAsType(source, R.id.iaddfamilar_tv_carnum, "field 'iaddfamilarTvCarnum'", TextView.class);
    target.itemFamilarTvCarlenandstype = Utils.findRequiredViewAsType(source, R.id.item_familar_tv_carlenandstype, "field 'itemFamilarTvCarlenandstype'", TextView.class);
    target.addfamilarTvComment = Utils.findRequiredViewAsType(source, R.id.addfamilar_tv_Comment, "field 'addfamilarTvComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addfamilar_tv_add, "field 'addfamilarTvAdd' and method 'onViewClicked'");
    target.addfamilarTvAdd = Utils.castView(view, R.id.addfamilar_tv_add, "field 'addfamilarTvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.addfamilarLiner = Utils.findRequiredViewAsType(source, R.id.addfamilar_liner, "field 'addfamilarLiner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFamilarAty target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, which marks the binding as released for the check above.
    this.target = null;

    target.addfamilarEdPhone = null;
    target.addfamilarImgContacts = null;
    target.addfamilarTvNext = null;
    target.addfamilarImgHeadpic = null;
    target.addfamilarTvName = null;
    target.iaddfamilarTvCarnum = null;
    target.itemFamilarTvCarlenandstype = null;
    target.addfamilarTvComment = null;
    target.addfamilarTvAdd = null;
    target.addfamilarLiner = null;

    // Listeners are removed from the stored views so they no longer reference the activity through
    // target.
    imgContactsView.setOnClickListener(null);
    imgContactsView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
