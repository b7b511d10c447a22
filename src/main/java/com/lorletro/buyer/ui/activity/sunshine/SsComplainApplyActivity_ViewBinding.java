/*
 * Binds SsComplainApplyActivity's four view fields by id and sends clicks on the commit button to
 * updatePics(), which starts the upload-then-submit flow. unbind clears the fields and the
 * listener, and it can run only once.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.CameraView;

public class SsComplainApplyActivity_ViewBinding implements Unbinder {
  private SsComplainApplyActivity target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View commitView;

  @UiThread
  public SsComplainApplyActivity_ViewBinding(final SsComplainApplyActivity target, View source) {
    this.target = target;

    View view;
    target.mTvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_onlinepay_house_name, "field 'mTvHouseName'", TextView.class);
    target.mTvHouseNum = Utils.findRequiredViewAsType(source, R.id.tv_onlinepay_house_num, "field 'mTvHouseNum'", TextView.class);
    target.mEdtComplainContent = Utils.findRequiredViewAsType(source, R.id.et_onlinecomplain_apply_content, "field 'mEdtComplainContent'", EditText.class);
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cv_onlinecomplain_apply_pics, "field 'mCameraView'", CameraView.class);
    // The method name in the message only labels the error that is thrown when the button is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_onlinecomplain_apply_commit, "method 'updatePics'");
    commitView = view;
    // Debouncing drops rapid repeat taps, which would otherwise start a second round of uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePics();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SsComplainApplyActivity target = this.target;
    // A second call throws because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHouseName = null;
    target.mTvHouseNum = null;
    target.mEdtComplainContent = null;
    target.mCameraView = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
