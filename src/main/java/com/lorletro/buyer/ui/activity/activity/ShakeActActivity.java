/*
 * Runs the shake-to-win screen. On start it fetches the user's remaining daily shakes, the current
 * shake id and a list of past winners, shows the count and scrolls the winner list continuously.
 * ShakeSensorHelper reports each detected shake; if shakes remain, any open prize popup is
 * cancelled and a draw request is sent, whose reply updates the count, vibrates and plays a sound,
 * and shows either EmptyPrizeDialog or PrizeDialog. mDayliCount and mShakeId are written by the
 * network callbacks and read by the shake handler, so a shake before the info reply only refreshes
 * the count.
 */
package com.lorletro.buyer.ui.activity.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.ShakeInfoEntity;
import com.lorletro.buyer.bean.ShakeResultEntity;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.ui.activity.activity.adapter.AdapterViewHolder;
import com.lorletro.buyer.ui.activity.activity.adapter.SimpleListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 摇一摇
 */

public class ShakeActActivity extends TitleBarActivity {

    @BindView(R.id.list_note)
    ListView mListView;
    @BindView(R.id.tv_count)
    TextView mTvCount;

    /**
     * Holds the winner rows; setRecicyle clears and refills it each time shake info arrives.
     */
    SimpleListAdapter mQuickAdapter;
    /**
     * Drives the auto-scroll loop; null until the first shake info reply.
     */
    Handler mHandler;
    /**
     * Created on the first shake that leads to a draw and reused afterwards, so getResultDialog
     * returns the popup of the previous draw.
     */
    PrizeDialog mPrizeView;
    AlertDialog mAlertDialog;
    /**
     * Started in setRecicyle and quit in onDestroy; the scroll handler runs on the main looper,
     * not on this thread's looper.
     */
    private HandlerThread mHandlerThread = new HandlerThread("loop-thread");
    /**
     * Shakes left today as last reported by the server; 0 until the info reply arrives, which
     * blocks draws in the meantime.
     */
    private int mDayliCount = 0;
    private int mShakeId = 0;
    /**
     * Set by the first setCountText call that sees a zero count, so that call stays silent and
     * only later zero-count calls show the toast.
     */
    private boolean isShowTip = false;
    ShakeSensorHelper mSensorManagerHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_shake;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle(getString(R.string.str_activity_snake));
    }

    @Override
    protected void initialized() {
        // Loading stays visible until the info request's onFinish calls showContent.
        showLoading();
        setSensorManager();
        sendShakeInfolistRequest();
        mQuickAdapter = new SimpleListAdapter<ShakeInfoEntity.ShakeListsEntity>(this, R.layout.item_view_shakenote, new ArrayList<ShakeInfoEntity.ShakeListsEntity>()) {
            @Override
            protected void convert(AdapterViewHolder holder, ShakeInfoEntity.ShakeListsEntity item) {
                holder.setText(R.id.tv_title, item.getPhone_mob() + "摇到了" + item.getWinner_name());
                holder.setText(R.id.tv_shake_time, item.getAdd_time());
            }
        };
        mListView.setAdapter(mQuickAdapter);
    }

    private void setSensorManager() {
        mSensorManagerHelper = new ShakeSensorHelper(this);
        mSensorManagerHelper.setListener(new ShakeSensorHelper.ShakeListener() {
            @Override
            public void onShake() {
                // Only the remaining count gates a draw here; the sensor helper already drops
                // shakes closer than 2 s apart.
                if (mDayliCount > 0) {
                    if (mPrizeView == null)
                        mPrizeView = new PrizeDialog(mContext);
                    mAlertDialog = mPrizeView.getResultDialog();
                    if (mAlertDialog != null) {
                        // A still-open popup is cancelled through its own button so its cancel
                        // logic runs, including the discount report for type 3, before the next
                        // draw replaces it.
                        if (mAlertDialog.isShowing()) {
                            mAlertDialog.getWindow().findViewById(R.id.btn_cancel).performClick();
                        }
                    }
                    // mPrizeView is non-null at this point, which the success branch of
                    // sendShakeResultRequest relies on.
                    sendShakeResultRequest();
                } else {
                    setCountText();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sensor listener is attached while the screen is in the foreground; onPause detaches
        // it.
        mSensorManagerHelper.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManagerHelper.unregister();
    }

    @Override
    public void onDestroy() {
        // Removing queued messages stops the self-rescheduling scroll loop so it no longer touches
        // mListView.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        super.onDestroy();
    }

    /**
     * Both branches write the same label; the zero branch also decides on the toast. Example: a
     * draw that drops the count from 1 to 0 calls setCountText and then setDayliCount, so if
     * isShowTip was still false the first call sets it and the second shows the out-of-shakes
     * toast.
     */
    private void setCountText() {
        if (mDayliCount == 0) {
            if (isShowTip) {
                ToastUtils.showToast(this, "今日次数已使用完,明日再战");
            } else {
                isShowTip = true;
            }
            mTvCount.setText(getResources().getText(R.string.str_activity_count).toString() + " : " + mDayliCount);
        } else
            mTvCount.setText(getResources().getText(R.string.str_activity_count).toString() + " : " + mDayliCount);
    }

    /**
     * Called right after setCountText in the draw reply, which is what makes the zero-count toast
     * appear on the draw that used the last shake.
     */
    private void setDayliCount() {
        setCountText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mListView and mTvCount through ShakeActActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * Asks for the shake info of the default store, sending store_id "0" if there is none. Only
     * handleSuccResp2 parses the body; a null parse toasts a server error and leaves count and
     * shake id unchanged. onFinish removes the loading state whether or not parsing succeeded.
     */
    private void sendShakeInfolistRequest() {
        final BQStore bStore = StoreDao.getDefaultStore(mContext);
        int storeId = 0;
        if (bStore != null) {
            storeId = bStore.store_id;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getUser().user_id);
        params.put("store_id", "" + storeId);
        ResultResponseHandler.ResultCallback callback = new ResultResponseHandler.ResultCallback() {
            @Override
            public void onStart(int tag) {

            }

            @Override
            public void handleSuccResp(int tag, String content) {

            }

            @Override
            public void handleFailResp(int tag, String err, int errno) {
                ToastUtils.showToast(mContext, err);
            }

            @Override
            public void handleFail(int tag) {

            }

            @Override
            public void handleSuccResp2(int tag, String content) {
                ShakeInfoEntity shakeInfoEntity = new Gson().fromJson(content, new TypeToken<ShakeInfoEntity>() {
                }.getType());
                if (shakeInfoEntity != null) {
                    mDayliCount = shakeInfoEntity.getUserSurplus();
                    mShakeId = shakeInfoEntity.getShake_id();
                    setCountText();
                    setRecicyle(shakeInfoEntity);
                } else {
                    ToastUtils.showToast(ShakeActActivity.this, "服务器异常,请重试");
                }

            }

            @Override
            public void onFinish(int tag) {
                showContent();
            }
        };
        HttpHelper.get2(mContext, "https://api.shop.example/shake/shakeinfo.json", new RequestParams(params), new ResultResponseHandler(mContext, callback));
    }

    /**
     * Adds the winner list 100 times so it looks endless, then starts a loop that scrolls it.
     * Example: 2 winners give 200 rows, more than 3, so the first scroll message is posted after
     * 1000 ms; an empty list gives 0 rows and no scrolling.
     */
    private void setRecicyle(ShakeInfoEntity shakeInfoEntity) {
        mQuickAdapter.clear();
        for (int i = 0; i < 100; i++)
            mQuickAdapter.addItems(shakeInfoEntity.getShakeLists());
        mHandlerThread.start();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Scrolls one pixel every 10 ms, so roughly 100 px per second, after a 1 s start
                // delay. The handler runs on the main thread.
                mListView.smoothScrollBy(1, 0);
                // Each message schedules the next, so the loop runs until its messages are
                // removed.
                mHandler.sendEmptyMessageDelayed(0, 10);
            }
        };
        if (mQuickAdapter.getCount() > 3)
            mHandler.sendEmptyMessageDelayed(0, 1000);
        else {
            // With 3 or fewer rows, any pending scroll message is dropped.
            mHandler.removeMessages(0);
            if (mHandlerThread.isAlive())
                mHandlerThread.interrupt();
        }
    }

    /**
     * Sends the current shake id and the count the client holds. The reply's user_surplus becomes
     * the new count; info type 0 means no prize, and any other type is shown in the PrizeDialog
     * created by onShake.
     */
    private void sendShakeResultRequest() {
        // The dialog-style loading is cleared by showContent in onFinish.
        showDialogLoading();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getUser().user_id);
        params.put("shake_id", "" + mShakeId);
        params.put("user_surplus", "" + mDayliCount);
        ResultResponseHandler.ResultCallback callback = new ResultResponseHandler.ResultCallback() {
            @Override
            public void onStart(int tag) {

            }

            @Override
            public void handleSuccResp(int tag, String content) {

            }

            @Override
            public void handleFailResp(int tag, String err, int errno) {
                ToastUtils.showToast(mContext, err);
            }

            @Override
            public void handleFail(int tag) {

            }

            @Override
            public void handleSuccResp2(int tag, String content) {
                ShakeResultEntity shakeResultEntity = new Gson().fromJson(content, new TypeToken<ShakeResultEntity>() {
                }.getType());
                if (shakeResultEntity != null) {
                    mDayliCount = shakeResultEntity.getUser_surplus();
                    setCountText();
                    // Feedback is given for every parsed reply, win or not, before the result
                    // popup appears.
                    mSensorManagerHelper.vibrateAndPlay();
                    if (shakeResultEntity.getInfo().getType() == 0) {
                        EmptyPrizeDialog eView = new EmptyPrizeDialog(mContext);
                        eView.showEmptyPrize();
                        setDayliCount();
                    } else {
                        mPrizeView.show(shakeResultEntity);
                        setDayliCount();
                    }
                } else {
                    ToastUtils.showToast(ShakeActActivity.this, "服务器异常,请重试");
                }

            }

            @Override
            public void onFinish(int tag) {
                showContent();
            }
        };
        HttpHelper.get2(mContext, "https://api.shop.example/shake/shakeprice.json", new RequestParams(params), new ResultResponseHandler(mContext, callback));
    }

}
