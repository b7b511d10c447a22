/*
 * Binds the rating screen's star bar, text box, picture picker and commit button to the activity's
 * fields, and sends commit taps to updatePics through a debounced listener. unbind clears the
 * fields and the listener once; a second call throws.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.CameraView;

public class SsOnlineFixDetailCommentActivity_ViewBinding implements Unbinder {
  private SsOnlineFixDetailCommentActivity target;

  /**
   * Kept so unbind can remove the listener from the commit button.
   */
  private View viewCommit;

  @UiThread
  public SsOnlineFixDetailCommentActivity_ViewBinding(final SsOnlineFixDetailCommentActivity target,
      View source) {
    this.target = target;

    View view;
    target.mRbEvaluateStar = Utils.findRequiredViewAsType(source, R.id.rb_onlinefix_comment_evaluate_star, "field 'mRbEvaluateStar'", RatingBar.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.et_onlinefix_comment_content, "field 'mEdtContent'", EditText.class);
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.cv_onlinefix_comment_pics, "field 'mCameraView'", CameraView.class);
    // The commit view is both the mTvCommit field and the click source, so it is found untyped and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_onlinefix_comment_commit, "field 'mTvCommit' and method 'updatePics'");
    target.mTvCommit = Utils.castView(view, R.id.tv_onlinefix_comment_commit, "field 'mTvCommit'", TextView.class);
    viewCommit = view;
    // Debouncing drops rapid repeat taps, so one tap does not start two sets of uploads and
    // requests.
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
    SsOnlineFixDetailCommentActivity target = this.target;
    // A null target means unbind already ran, and running it again is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbEvaluateStar = null;
    target.mEdtContent = null;
    target.mCameraView = null;
    target.mTvCommit = null;

    // Removing the listener drops the anonymous class that holds the activity.
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
