/*
 * Reward popup for coupons: the static start method picks an endpoint and parameters from the
 * reward type and fetches the reward, and handleReward launches this activity only when the parsed
 * response holds at least one coupon. The response travels in the intent as a serializable extra.
 * initialized reads it back, finishes at once if it is missing, and otherwise fills the title, the
 * coupon list and the padding through updateUIStatus. The close icon cancels and finishes, the
 * action button opens CouponListActivity, and finish suppresses the exit animation to match the
 * launch without animation.
 */
package com.lorletro.buyer.ui.activity.account;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.RewardCouponResp;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.ui.activity.CouponListActivity;
import com.lorletro.buyer.ui.adapter.CouponsListAdapter;

import java.util.HashMap;
import java.util.Map;

public class GetCouponActivity extends BaseActivity {


    /**
     * Paths appended to the API host in start, one per reward type.
     */
    private static final String URL_FOLD_ORDER_COUPON = "/coupon/reward_for_place_order_new";
    private static final String URL_FOLD_ORDER_COUPON_FTF = "/coupon/reward_for_place_suborder";
    private static final String URL_FOLD_SHARE_COUPON = "/coupon/reward_for_share_new";
    public static final String INTENT_KEY = "RewardCouponResp";
    public static final String INTENT_KEY_TYPEVALUE = "TYPEVALUE";
    public static final String INTENT_KEY_TYPE = "TYPE";

    /**
     * Reward types that start recognises; any other value leaves the path empty and sends only
     * user_id and TYPEVALUE besides the common parameters.
     */
    public static final int TYPE_ORDER = 100;
    public static final int TYPE_ORDER_FTF = 400;
    public static final int TYPE_SHARE_CONPON = 300;

    /**
     * Only STATUS_SUCCESS picks a different click listener in updateUIStatus; STATUS_INIT and
     * STATUS_FAILURE share the default one.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_FAILURE = 1;
    public static final int STATUS_SUCCESS = 2;

    private RewardCouponResp mRewP;
    public TextView tv_content;
    public TextView tv_content_des;
    public TextView tv_content_value;
    public ImageView iv_close;
    public Button bt_action;
    public ListView lv_coupon;
    public CouponsListAdapter adapter;

    public RelativeLayout rl_coupon_botm;
    public ImageView iv_coupon_content_bg;

    /**
     * Asynchronous: it returns at once, and the popup appears later from the response callback, if
     * at all. Each type adds its own keys: order_fd for TYPE_ORDER, url and store_id for
     * TYPE_SHARE_CONPON, order_id for TYPE_ORDER_FTF.
     */
    public static void start(final Context context, final int type, final String typeValue, String storeId) {
        String url = "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserSession.getUserId());
        params.put(INTENT_KEY_TYPEVALUE, typeValue);
        Logger.log("tag", "GetCouponActivity type :   " + type + "  typevalue:  " + typeValue);
        if (type == TYPE_ORDER) {
            url = URL_FOLD_ORDER_COUPON;
            params.put("order_fd", typeValue);
        } else if (type == TYPE_SHARE_CONPON) {
            url = URL_FOLD_SHARE_COUPON;
            params.put("url", typeValue);
            params.put("store_id", storeId);
        } else if (type == TYPE_ORDER_FTF) {
            url = URL_FOLD_ORDER_COUPON_FTF;
            params.put("user_id", UserSession.getUserId());
            params.put("order_id", typeValue);
        }
        // Only success is overridden; type and typeValue are captured so they can be put into the
        // launched intent.
        JsonResponseHandler.NoOpJsonCallback callBack = new JsonResponseHandler.NoOpJsonCallback() {
            @Override
            public void handleSuccResp(int respType, String responseResult) {
                super.handleSuccResp(respType, responseResult);
                final RewardCouponResp mRewP = RewardCouponResp.parse(responseResult);
                handleReward(context, mRewP, type, typeValue);
            }
        };
        HttpHelper.getWithCommonParams(context, "https://api.shop.example" + url, params, new JsonResponseHandler(context, callBack));
    }

    /**
     * Can also be called directly with a response that is already parsed. A null response or one
     * with zero coupons launches nothing.
     */
    public static void handleReward(Context context, RewardCouponResp rewardCouponResp, int type, String typeValue) {
        if (rewardCouponResp != null && rewardCouponResp.coupon_cnt > 0) {
            Intent intent = new Intent(context, GetCouponActivity.class);
            // setFlags replaces any earlier flags before addFlags adds NEW_TASK, which a
            // non-activity context needs in order to start an activity; swapping the two calls
            // would drop NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // initialized reads this back with getSerializableExtra.
            intent.putExtra(INTENT_KEY, rewardCouponResp);
            intent.putExtra(INTENT_KEY_TYPEVALUE, typeValue);
            intent.putExtra(INTENT_KEY_TYPE, type);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_getcoupon;
    }

    @Override
    protected void setupViews() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_content = (TextView) findViewById(R.id.tv_content);
        bt_action = (Button) findViewById(R.id.bt_action);
        lv_coupon = (ListView) findViewById(R.id.lv_coupon);
        rl_coupon_botm = (RelativeLayout) findViewById(R.id.rl_coupon_botm);
        iv_coupon_content_bg = (ImageView) findViewById(R.id.iv_coupon_content_bg);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports RESULT_CANCELED and finishes.
                handleResult(false);
            }
        });
        bt_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon list and leaves this popup open underneath.
                startActivity(new Intent(GetCouponActivity.this, CouponListActivity.class));
            }
        });
    }

    /**
     * true sets RESULT_OK and opens the coupon list before finishing; false only cancels and
     * finishes.
     */
    private void handleResult(boolean bResult) {
        setResult(bResult ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        if (bResult) {
            startActivity(new Intent(mContext, CouponListActivity.class));
        }
        finish();
    }

    @Override
    protected void initialized() {
        // When the extra is missing, the screen closes before anything is drawn.
        mRewP = (RewardCouponResp) (getIntent().getSerializableExtra(INTENT_KEY));
        if (mRewP == null) {
            finish();
        } else {
            updateUIStatus(STATUS_INIT);
        }

    }

    /**
     * Picks a click listener by status, then hands it and the stored response to the overload that
     * draws the screen.
     */
    private void updateUIStatus(int status) {
        View.OnClickListener cListener = null;
        switch (status) {
            case STATUS_SUCCESS:
                cListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleResult(true);
                    }
                };
                break;
            default:
                cListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, CouponListActivity.class));
                        finish();
                    }
                };
                break;
        }
        updateUIStatus(mRewP, cListener);
    }


    private void setCouponDataToList(RewardCouponResp mRewardCouponResp) {
        // A new adapter is built on each call, wrapping the response's coupons list.
        adapter = new CouponsListAdapter(mContext, mRewardCouponResp.coupons);
        lv_coupon.setAdapter(adapter);
    }


    /**
     * setPaddingRelative needs API 17, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void updateUIStatus(RewardCouponResp mRewardCouponResp, View.OnClickListener cListener) {
        // Counts below this get no extra padding, while 3 or more map to case 3; coupon_cnt 5
        // gives a top padding of 280 px.
        final int maxCouponCntViewCnt = 3;

        tv_content.setText("恭喜您获得" + mRewardCouponResp.coupon_cnt + "个红包");

        setCouponDataToList(mRewardCouponResp);

        // extra top padding once the coupon list reaches its full size
        switch (mRewardCouponResp.coupon_cnt < maxCouponCntViewCnt ? -1 : maxCouponCntViewCnt) {
            case 2:
                rl_coupon_botm.setPaddingRelative(0, 180, 0, 0);
                break;
            case 3:
                rl_coupon_botm.setPaddingRelative(0, 280, 0, 0);
                break;
            default:

                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit runs without animation, matching the launch with
        // FLAG_ACTIVITY_NO_ANIMATION.
        overridePendingTransition(0, 0);
    }

}
