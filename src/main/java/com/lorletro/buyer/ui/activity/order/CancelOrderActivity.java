/*
 * Cancels an order in two requests. It first fetches the list of cancel reasons and shows it as a
 * choice dialog. Picking a reason sends the cancel request, and dismissing the dialog closes the
 * screen. Both requests report to the same callbacks and are told apart by reqId. The screen needs
 * an order id or a fold-order id in its extras and closes at once if both are empty.
 */
package com.lorletro.buyer.ui.activity.order;

import android.content.DialogInterface;
import android.text.TextUtils;

import cn.bqmart.library.widget.ChoiceDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class CancelOrderActivity extends BaseActivity implements BaseResponseHandler.ResponseCallback, JsonResponseHandler.JsonCallback
{

    /**
     * Request ids passed to the response handlers so that handleSuccResp can tell the reason list
     * from the cancel reply.
     */
    public static final int REQ_GETREASON = 100;

    public static final int REQ_CANCELORDER = 200;

    public static final String KEY_ORDERFD = "orderfd";

    public static final String KEY_ORDERID = "orderid";
    
    public static final String KEY_VAS_FLAG = "vasFlag";
    
    private String mOrderFd;

    private String mOrderId;
    
    private boolean vasFlag;

    private String mReason;

    @Override
    protected int getLayoutId()
    {
        return R.layout.a_order_cancel;
    }

    @Override
    protected void setupViews()
    {

    }
    

    @Override
    protected void initialized()
    {
        mOrderFd = getIntent().getStringExtra(KEY_ORDERFD);

        mOrderId = getIntent().getStringExtra(KEY_ORDERID);
        
        vasFlag = getIntent().getBooleanExtra(KEY_VAS_FLAG, false);

        if (TextUtils.isEmpty(mOrderFd) && TextUtils.isEmpty(mOrderId))
        {
            finish();
        } else
        {
            getCancelReasons(null);
        }
    }

    public void showCancelReasons(final String[] reasons)
    {
        ChoiceDialog builder = new ChoiceDialog(mContext);
        builder.setTitleText("选择取消原因");
        builder.setChoiceItems(reasons, -1, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Stores the tapped reason before cancelOrder runs, because cancelOrder reads it
                // from this field.
                mReason = reasons[which];
                cancelOrder();

            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Turns off the closing animation for every way this screen finishes: dialog cancel,
        // success, failure and back.
        overridePendingTransition(0, 0);
    }

    public void getCancelReasons(String orderId)
    {
        String url = "https://api.shop.example/order/cancel_reasons.json";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserSession.getUserId());
        HttpHelper.getWithCommonParams(mContext, url, params, new JsonResponseHandler(mContext, REQ_GETREASON, this));
    }

    public void cancelOrder()
    {
        String url = "https://api.shop.example/user/cannelorder";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserSession.getUserId());
        params.put("reason", mReason);
        // The endpoint is chosen in a fixed order. The value-added-service flag comes first and
        // uses the order id even when a fold id is present. A non-empty fold id comes next, and a
        // plain order id is used last.
        if (vasFlag)
        {
            url = "https://api.shop.example/vas/order/cancelVasOrder";
            params.put("order_id", mOrderId);
            HttpHelper.postWithCommonParams(mContext, url, params, new BaseResponseHandler(mContext, REQ_CANCELORDER, this));
        } else if (!TextUtils.isEmpty(mOrderFd))
        {
            url = "https://api.shop.example/user/cancelFoldOrder.json";
            params.put("foldOrderFd", mOrderFd);
            HttpHelper.postWithCommonParams(mContext, url, params, new JsonResponseHandler(mContext, REQ_CANCELORDER, this));
        } else
        {
            params.put("order_id", mOrderId);
            HttpHelper.postWithCommonParams(mContext, url, params, new BaseResponseHandler(mContext, REQ_CANCELORDER, this));
        }
    }

    @Override
    public void handleSuccResp(int reqId, String result)
    {
        if (reqId == REQ_GETREASON)
        {
            Gson gson = new Gson();
            // The reply is expected to be a JSON object whose "reason_list" key holds an array of
            // strings. Those strings become the dialog's choices.
            Map<String, String[]> mapList = gson.fromJson(result, new TypeToken<Map<String, String[]>>()
            {
            }.getType());
            showCancelReasons(mapList.get("reason_list"));
        } else
        {
            // Any other reqId here is the cancel reply, so the caller gets RESULT_OK and the
            // screen closes.
            String successMsg = "取消成功";
            showToast(successMsg);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void handleFail(int reqId, HttpResp2.ErrorObj error)
    {
        // A structured error shows its message and closes the screen. Errors that reach
        // handleFailResp only show a toast and leave it open.
        showToast(error.message);
        finish();
    }

    @Override
    public void onStart(int reqId)
    {
        showDialogLoading();
    }

    @Override
    public void onFinish(int reqId)
    {
        showContent();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void handleFailResp(int reqId, String error, int code)
    {
        showToast(error);
    }

    @Override
    public void handleFail(int reqId)
    {

    }
}
