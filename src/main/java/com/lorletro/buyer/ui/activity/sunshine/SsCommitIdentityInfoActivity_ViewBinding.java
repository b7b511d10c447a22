/*
 * Binds SsCommitIdentityInfoActivity's five view fields to their views by id and routes clicks on
 * the commit button to commit(). unbind undoes this by clearing the fields and the button's
 * listener, and it can run only once.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SsCommitIdentityInfoActivity_ViewBinding implements Unbinder {
  private SsCommitIdentityInfoActivity target;

  /**
   * Kept so that unbind can detach the click listener set on it.
   */
  private View commitView;

  @UiThread
  public SsCommitIdentityInfoActivity_ViewBinding(final SsCommitIdentityInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the view is missing or has another type, so the layout must
    // define all of these ids.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.ll_sunshine_commit_idenity_root, "field 'mRootView'", ViewGroup.class);
    target.mTvHouseDesc = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_commit_identity_housedesc, "field 'mTvHouseDesc'", TextView.class);
    target.mEdtName = Utils.findRequiredViewAsType(source, R.id.et_sunshine_commit_idenity_name, "field 'mEdtName'", EditText.class);
    target.mEdtPhone = Utils.findRequiredViewAsType(source, R.id.et_sunshine_commit_idenity_phone, "field 'mEdtPhone'", EditText.class);
    target.mEdtIdcard = Utils.findRequiredViewAsType(source, R.id.et_sunshine_commit_idenity_idcrad, "field 'mEdtIdcard'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sunshine_commit_identity_commit, "method 'commit'");
    commitView = view;
    // The debouncing listener drops a click that comes right after another, which limits duplicate
    // submissions from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SsCommitIdentityInfoActivity target = this.target;
    // Throws on a second call because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTvHouseDesc = null;
    target.mEdtName = null;
    target.mEdtPhone = null;
    target.mEdtIdcard = null;

    // Removing the listener also drops the anonymous listener's reference to the activity.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
