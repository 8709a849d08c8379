/*
 * Binds FamilarDetail's annotated view fields to views found by id, and clears them again on
 * unbind. The two-argument constructor searches the given root view and writes each field straight
 * into the activity. The one-argument form uses the activity window's decor view as that root.
 * unbind nulls every field and the held target.
 */
package com.ralsato.transport.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsato.transport.R;
import com.ralsato.transport.view.MyGridView;

public class FamilarDetail_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which marks the bindings as cleared.
   */
  private FamilarDetail target;

  @UiThread
  public FamilarDetail_ViewBinding(FamilarDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilarDetail_ViewBinding(FamilarDetail target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of the wrong type, fails with an exception
    // whose text names the field, here 'familardetImgHead'.
    target.familardetImgHead = Utils.findRequiredViewAsType(source, R.id.familardet_img_head, "field 'familardetImgHead'", ImageView.class);
    target.familardetTvName = Utils.findRequiredViewAsType(source, R.id.familardet_tv_name, "field 'familardetTvName'", TextView.class);
    target.familardetTvMobile = Utils.findRequiredViewAsType(source, R.id.familardet_tv_mobile, "field 'familardetTvMobile'", TextView.class);
    target.familardetTvCertificationDay = Utils.findRequiredViewAsType(source, R.id.familardet_tv_certificationDay, "field 'familardetTvCertificationDay'", TextView.class);
    target.familardetTvCarNum = Utils.findRequiredViewAsType(source, R.id.familardet_tv_carNum, "field 'familardetTvCarNum'", TextView.class);
    target.familardetTvCarLengthStr = Utils.findRequiredViewAsType(source, R.id.familardet_tv_carLengthStr, "field 'familardetTvCarLengthStr'", TextView.class);
    target.familardetTvWei = Utils.findRequiredViewAsType(source, R.id.familardet_tv_wei, "field 'familardetTvWei'", TextView.class);
    target.familardetTvCarTypeStr = Utils.findRequiredViewAsType(source, R.id.familardet_tv_carTypeStr, "field 'familardetTvCarTypeStr'", TextView.class);
    target.familardetTv = Utils.findRequiredViewAsType(source, R.id.familardet_tv_, "field 'familardetTv'", TextView.class);
    target.familardetTvTrackingNum = Utils.findRequiredViewAsType(source, R.id.familardet_tv_trackingNum, "field 'familardetTvTrackingNum'", TextView.class);
    target.familardetTvCommentNum = Utils.findRequiredViewAsType(source, R.id.familardet_tv_commentNum, "field 'familardetTvCommentNum'", TextView.class);
    // The grid is typed as MyGridView and the list as RecyclerView, so the layout must use those
    // classes for these ids.
    target.familardetGrid = Utils.findRequiredViewAsType(source, R.id.familardet_grid, "field 'familardetGrid'", MyGridView.class);
    target.familardetListview = Utils.findRequiredViewAsType(source, R.id.familardet_RecyclerView, "field 'familardetListview'", RecyclerView.class);
    target.familardetJynum = Utils.findRequiredViewAsType(source, R.id.familardet_jynum, "field 'familardetJynum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilarDetail target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds references to its views after
    // unbinding.
    target.familardetImgHead = null;
    target.familardetTvName = null;
    target.familardetTvMobile = null;
    target.familardetTvCertificationDay = null;
    target.familardetTvCarNum = null;
    target.familardetTvCarLengthStr = null;
    target.familardetTvWei = null;
    target.familardetTvCarTypeStr = null;
    target.familardetTv = null;
    target.familardetTvTrackingNum = null;
    target.familardetTvCommentNum = null;
    target.familardetGrid = null;
    target.familardetListview = null;
    target.familardetJynum = null;
  }
}
