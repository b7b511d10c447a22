/*
 * Looks up the notice screen's four required views in the source view and assigns them to the
 * activity's fields. unbind() nulls them again and throws IllegalStateException if called twice.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SsNoticeMsgActivity_ViewBinding implements Unbinder {
  private SsNoticeMsgActivity target;

  @UiThread
  public SsNoticeMsgActivity_ViewBinding(SsNoticeMsgActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, naming the field in
    // the message.
    target.mTvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_noticemsg_title, "field 'mTvNoticeTitle'", TextView.class);
    target.mTvNoticeCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_noticemsg_createtime, "field 'mTvNoticeCreateTime'", TextView.class);
    target.mTvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_noticemsg_content, "field 'mTvNoticeContent'", TextView.class);
    target.mLlSunshineNoticemsgPics = Utils.findRequiredViewAsType(source, R.id.ll_sunshine_noticemsg_pics, "field 'mLlSunshineNoticemsgPics'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SsNoticeMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNoticeTitle = null;
    target.mTvNoticeCreateTime = null;
    target.mTvNoticeContent = null;
    target.mLlSunshineNoticemsgPics = null;
  }
}
