/*
 * Connects the repair-request form's views to the activity's fields and sends two clicks to its
 * methods, using Butter Knife's lookup helpers. The constructor finds each required view in the
 * source tree, stores it on the target and attaches debounced listeners to the time field and the
 * commit button. unbind then clears every field and both listeners, and it can run only once per
 * binding.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.CameraView;

public class SsOnlineFixApplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is live; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private SsOnlineFixApplyActivity target;

  /**
   * Kept only so unbind can detach the click listener from the time view.
   */
  private View viewApplyTime;

  private View viewApplyCommit;

  @UiThread
  public SsOnlineFixApplyActivity_ViewBinding(final SsOnlineFixApplyActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_onlinepay_house_name, "field 'mTvHouseName'", TextView.class);
    target.mTvHouseNum = Utils.findRequiredViewAsType(source, R.id.tv_onlinepay_house_num, "field 'mTvHouseNum'", TextView.class);
    // Looked up untyped first because this one view is both a field and a click source; the cast
    // to TextView follows.
    view = Utils.findRequiredView(source, R.id.tv_sunshine_onlinefix_apply_time, "field 'mTvApplyTime' and method 'applyTime'");
    target.mTvApplyTime = Utils.castView(view, R.id.tv_sunshine_onlinefix_apply_time, "field 'mTvApplyTime'", TextView.class);
    viewApplyTime = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so applyTime is not run twice
    // by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.applyTime();
      }
    });
    target.mRadioGroupType = Utils.findRequiredViewAsType(source, R.id.rg_sunshine_onlinefix_apply_type, "field 'mRadioGroupType'", RadioGroup.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.et_onlinefix_apply_content, "field 'mEdtContent'", EditText.class);
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cv_onlinefix_apply_pics, "field 'mCameraView'", CameraView.class);
    // The commit button has no field on the activity; only its click is bound, and it goes to
    // updatePics.
    view = Utils.findRequiredView(source, R.id.tv_onlinefix_apply_commit, "method 'updatePics'");
    viewApplyCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updatePics();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SsOnlineFixApplyActivity target = this.target;
    // A second unbind fails fast instead of clearing views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHouseName = null;
    target.mTvHouseNum = null;
    target.mTvApplyTime = null;
    target.mRadioGroupType = null;
    target.mEdtContent = null;
    target.mCameraView = null;

    // Listeners are removed before the references are dropped so the views stop holding anonymous
    // classes that capture the activity.
    viewApplyTime.setOnClickListener(null);
    viewApplyTime = null;
    viewApplyCommit.setOnClickListener(null);
    viewApplyCommit = null;
  }
}
