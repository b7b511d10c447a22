/*
 * Runs the invite-a-friend screen: it reads an invite id from the intent, builds a share dialog
 * with four share rows and a QR image, and then asks the presenter to load the invitation data.
 * updateInviteInfo, onError and showProgess implement InviteView and drive the header and loading
 * state. updateInviteInfo also stores the rule text and the share link in fields, which the rule
 * button and ShareClickListener read later. Until a load succeeds, both fields hold their
 * defaults. When the loaded info has invite_flag 0, showEnd blocks the screen with a dialog that
 * posts an IndexHolder event and closes the activity.
 */
package com.lorletro.buyer.ui.activity.invite;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.InvitionInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.event.IndexHolder;
import com.lorletro.buyer.listener.ItemClickListener;
import com.lorletro.buyer.presenter.impl.InvitationPresenter;
import com.lorletro.buyer.util.BarcodeUtil;
import com.lorletro.buyer.util.ShareHelper;
import com.lorletro.buyer.view.InviteView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class InvitationNewActivity extends TitleBarActivity implements View.OnClickListener, InviteView {
    public TextView tvInviteCoupn;
    public TextView tvPeople;
    public TextView tvCoupon;
    public LinearLayout ruleDetail;
    public Button btInvite;
    /**
     * The presenter is held only as an ItemClickListener. Calling onItemClick(context, inviteId)
     * starts the load, both from initialized and from onRetry.
     */
    private ItemClickListener mInviteProsenter;
    private RelativeLayout header;
    /**
     * Stays 0 when the intent is null or has no "invite_id" extra, and that 0 is what gets sent to
     * the presenter.
     */
    private int inviteId;
    /**
     * Placeholder passed to the rule screen until updateInviteInfo replaces it with the loaded
     * content.
     */
    private String rule = "活动规则abc";

    /**
     * 分享面板
     */
    private Dialog shareDialog;
    /**
     * Link that is both shared and encoded in the QR code. If it is still null at share time,
     * ShareClickListener stores a fallback here, and a later updateInviteInfo overwrites it.
     */
    private String targetUrl;
    //二维码
    private ImageView ivInviteNew;

    @Override
    protected int getLayoutId() {
        return R.layout.a_invitenew;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("邀请好友得红包");
        tvInviteCoupn = (TextView) findViewById(R.id.tv_invite_coupon);
        tvPeople = (TextView) findViewById(R.id.tv_people);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        ruleDetail = (LinearLayout) findViewById(R.id.rule_detail);
        btInvite = (Button) findViewById(R.id.bt_invite);
        header = (RelativeLayout) findViewById(R.id.rl_invite);
        // INVISIBLE keeps the header's space in the layout. updateInviteInfo and showEnd reveal
        // it, and onError hides it again.
        header.setVisibility(View.INVISIBLE);
        ruleDetail.setOnClickListener(this);
        btInvite.setOnClickListener(this);
    }

    @Override
    protected void initialized() {
        Intent intent = getIntent();
        if (intent != null) {
            inviteId = intent.getIntExtra("invite_id", 0);
        }

        mInviteProsenter = new InvitationPresenter(this, this);
        shareDialog = new Dialog(this);

        // Android requires requestWindowFeature before setContentView on a Dialog; the other order
        // throws.
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.dialog_invite);
        shareDialog.setCancelable(true);

        RelativeLayout wxShareLayout = (RelativeLayout) shareDialog.findViewById(R.id.wx_share_layout);
        RelativeLayout wxCirShareLayout = (RelativeLayout) shareDialog.findViewById(R.id.wx_circle_share_layout);
        RelativeLayout qqShareLayout = (RelativeLayout) shareDialog.findViewById(R.id.qq_share_layout);
        RelativeLayout smsShareLayout = (RelativeLayout) shareDialog.findViewById(R.id.sms_share_layout);

        //二维码
        ivInviteNew = (ImageView) shareDialog.findViewById(R.id.iv_f2f);


        // A single listener instance serves all four rows and tells them apart by view id.
        ShareClickListener listener = new ShareClickListener();
        wxCirShareLayout.setOnClickListener(listener);
        wxShareLayout.setOnClickListener(listener);
        qqShareLayout.setOnClickListener(listener);
        smsShareLayout.setOnClickListener(listener);

        // Starts the load with the possibly-zero inviteId. Results arrive through the InviteView
        // methods below.
        mInviteProsenter.onItemClick(this, inviteId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rule_detail:
                Intent ruleDetail = new Intent(this, InvitationRuleActivity.class);
                // Sends whatever rule is current, so a tap before a successful load shows the
                // placeholder text.
                ruleDetail.putExtra("rule", rule);
                startActivity(ruleDetail);
                break;
            case R.id.bt_invite:
                // The isShowing check keeps repeated taps from calling show on a dialog that is
                // already visible.
                if (shareDialog != null && !shareDialog.isShowing()) {
                    shareDialog.show();
                }
                break;
        }
    }



    @Override
    public void updateInviteInfo(InvitionInfo invitionInfo) {
        showContent();
        header.setVisibility(View.VISIBLE);
        tvInviteCoupn.setText(invitionInfo.brief_desc);
        // Counts get a unit suffix; for example, invitee_count 3 displays as "3人".
        tvPeople.setText(invitionInfo.invitee_count + "人");
        tvCoupon.setText(invitionInfo.red_invite_num + "个");
        // The QR code is drawn into the dialog's image view even while the dialog is hidden. A
        // null result keeps the previous image.
        Bitmap qrCode = BarcodeUtil.createQrCode(invitionInfo.short_url, 150, 150);
        if (qrCode != null) {
            ivInviteNew.setImageBitmap(qrCode);
        }
        rule = invitionInfo.content;

        targetUrl = invitionInfo.short_url;

        // Only flag 0 opens the end dialog, so the flag passed on is always 0. Any other value
        // leaves the screen usable.
        if (invitionInfo.invite_flag == 0) {
            showEnd(invitionInfo.invite_flag);
        }

    }

    /**
     * The dialog is not cancelable, so only its button closes it. The button dismisses the dialog
     * before posting IndexHolder(flag) and calling finish(), so no dialog window is left attached
     * to a finished activity.
     */
    public void showEnd(final int flag) {
        header.setVisibility(View.VISIBLE);

        final cn.bqmart.library.widget.CommonDialog dialog = new cn.bqmart.library.widget.CommonDialog(this);
        dialog.setContentView(R.layout.dialog_invite_end);
        TextView btnEnd = (TextView) dialog.findViewById(R.id.bt_invition_end);
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    RxBus.getInstance().post(new IndexHolder(flag));
                    finish();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onError(String msg) {
        // Leaves the loading state but keeps the header hidden, so no stale or empty counts
        // appear.
        showContent();
        header.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showProgess() {
        showLoading();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Repeats the same request with the same inviteId.
        if (mInviteProsenter != null) {
            mInviteProsenter.onItemClick(this, inviteId);
        }
    }

    /**
     * 类：ShareClickListener
     * <p/>
     * 功能描述: 第三方分享点击响应listener
     */
    protected class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The share dialog closes first, so it is already gone when the chosen share view
            // opens.
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            String shareTitle = getResources().getString(R.string.shareappdes);
            String shareContent = "";
            // Before any successful load, the site string from resources is used as the link.
            if (targetUrl == null) {
                targetUrl = getString(R.string.bqsite);
            }

            // Every target gets the launcher icon as its image.
            UMImage image = new UMImage(mContext, R.mipmap.ic_launcher);

            switch (v.getId()) {
                case R.id.wx_circle_share_layout:
                    // The text differs by row. The timeline and SMS rows use fixed invite text,
                    // and the SMS row also embeds targetUrl in the message text. The other two
                    // rows use the shareappdes string. Title, image and link are the same for all
                    // four.
                    shareContent = "邀请你注册倍全便利，手机下单，20分钟送货到家!";
                    ShareHelper.shareWebPageToMedia(InvitationNewActivity.this,
                            "倍全便利，方便的社区生活解决平台",
                            image,
                            shareContent,
                            targetUrl,
                            SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.wx_share_layout:
                    shareContent = shareTitle;
                    ShareHelper.shareWebPageToMedia(InvitationNewActivity.this,
                            "倍全便利，方便的社区生活解决平台",
                            image,
                            shareContent,
                            targetUrl,
                            SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.qq_share_layout:
                    shareContent = shareTitle;
                    ShareHelper.shareWebPageToMedia(InvitationNewActivity.this,
                            "倍全便利，方便的社区生活解决平台",
                            image,
                            shareContent,
                            targetUrl,
                            SHARE_MEDIA.QQ);
                    break;
                case R.id.sms_share_layout:
                    shareContent = "邀请你注册倍全便利，手机下单，20分钟送货到家!网址:" + targetUrl;
                    ShareHelper.shareWebPageToMedia(InvitationNewActivity.this,
                            "倍全便利，方便的社区生活解决平台",
                            image,
                            shareContent,
                            targetUrl,
                            SHARE_MEDIA.SMS);
                    break;
            }
        }
    }
}
