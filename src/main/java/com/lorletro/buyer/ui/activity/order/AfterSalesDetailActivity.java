/*
 * Shows the after-sales record for the order passed in the "order" extra. initialized fetches the
 * application list for that order id, and handleSuccResp2 parses the reply into an AfterSale and
 * fills the time, type and detail views. A request failure or a reply that cannot be parsed shows
 * the no-network error view. The home button returns the main screen to tab 0 and closes this one.
 */
package com.lorletro.buyer.ui.activity.order;

import android.view.View;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.AfterSale;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class AfterSalesDetailActivity extends TitleBarActivity implements View.OnClickListener, ResultResponseHandler.ResultCallback
{

    TextView tv_time;

    TextView tv_type;

    TextView tv_detail;

    @Override
    protected int getLayoutId()
    {
        return R.layout.a_aftersales_detail;
    }

    @Override
    protected void setupViews()
    {
        setMiddleTitle("售后详情");
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        findViewById(R.id.bt_home).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Switches the main screen to its first tab before closing, so the user lands
                // there rather than on the screen that opened this one.
                MainActivity.changeTab(mContext, 0);
                finish();
            }
        });
    }

    @Override
    protected void initialized()
    {
        Order mOrder = (Order) getIntent().getExtras().get("order");
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", mOrder.order_id + "");
        // The loading view appears in onStart and is cleared in onFinish once the request ends.
        HttpHelper.getWithCommonParams(mContext, "https://api.shop.example/service/applyList", params, new ResultResponseHandler(mContext, this));

    }

    @Override
    public void onClick(View v)
    {
        MainActivity.changeTab(mContext, 0);
        finish();
    }

    @Override
    public void handleSuccResp(int reqId, String result)
    {

    }

    @Override
    public void handleFailResp(int reqId, String error, int code)
    {
        showErrorNoNet();
    }

    @Override
    public void handleFail(int reqId)
    {
        showErrorNoNet();
    }

    @Override
    public void onStart(int reqId)
    {
        showLoading();
    }

    @Override
    public void onFinish(int reqId)
    {
        showContent();
    }

    @Override
    public void handleSuccResp2(int reqId, String result)
    {
        updateUI(AfterSale.parse(result));
    }

    private void updateUI(AfterSale parse)
    {
        // A null parse result is treated like a network error, so the user sees the error view
        // instead of empty fields.
        if (parse == null)
        {
            showErrorNoNet();
        } else
        {
            showContent();
            tv_time.setText(parse.add_time);
            tv_type.setText(parse.service_type);
            tv_detail.setText(parse.service_detail);
        }
    }
}
