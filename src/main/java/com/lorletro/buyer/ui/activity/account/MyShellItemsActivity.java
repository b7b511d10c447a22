/*
 * Lists the user's shell credit records under a header showing the remaining and total credit.
 * initialized looks up the views by hand, attaches a ShellLogAdapter and fills the header from the
 * intent's "account" extra if there is one. It then shows loading and requests the records for the
 * session user. handleSuccResp hands the parsed records to the adapter, and onFinish ends the
 * loading state.
 */
package com.lorletro.buyer.ui.activity.account;

import android.widget.ListView;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.ShellAccount;
import com.lorletro.buyer.bean.ShellLog;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.ui.adapter.ShellLogAdapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 我的贝壳记录
 */

public class MyShellItemsActivity extends TitleBarActivity implements BaseResponseHandler.ResponseCallback {
    protected TextView tv_remain;
    protected TextView tv_total;
    protected ListView listview;
    protected ShellLogAdapter shellsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.a_shellitems;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("我的贝壳");
    }

    @Override
    protected void initialized() {
        tv_remain = (TextView) findViewById(R.id.tv_remain);
        tv_total = (TextView) findViewById(R.id.tv_total);
        listview = (ListView) findViewById(R.id.listview);
        shellsAdapter = new ShellLogAdapter(mContext);
        listview.setAdapter(shellsAdapter);

        Serializable extra = getIntent().getSerializableExtra("account");
        // Without the extra the two header labels keep their layout text, and the records are
        // still fetched.
        if (extra != null) {
            ShellAccount account = (ShellAccount) extra;
            tv_remain.setText(account.credit + "");
            tv_total.setText(account.sum_credit + "");
        }

        showLoading();
        getShellItems(UserSession.getUserId());
    }

    public void getShellItems(String userId) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", userId);
        String url = "https://api.shop.example/credit/records";
        HttpHelper.getWithCommonParams(mContext, url, params, new BaseResponseHandler(mContext, 0, this));
    }

    @Override
    public void handleSuccResp(int requestCode, String response) {
        List<ShellLog> logs = ShellLog.parse(response);
        // A null parse result and an empty list both end in the "暂无记录" toast; only a non-empty
        // list reaches the adapter.
        if (logs != null && logs.size() > 0) {
            shellsAdapter.addItems(logs);
        } else {
            showToast("暂无记录");
        }
    }

    @Override
    public void handleFailResp(int requestCode, String response, int statusCode) {
        // A non-success response shows its body text as a toast, while a transport failure in
        // handleFail shows nothing.
        showToast(response);
    }

    @Override
    public void handleFail(int requestCode) {
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onFinish(int requestCode) {
        // Ends the loading state started in initialized.
        showContent();
    }
}
