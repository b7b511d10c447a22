/*
 * Shows the user's current shell credit and opens the record list when the credit row is tapped.
 * The ShellAccount comes from the launching intent's "account" extra when present; otherwise
 * getShell fetches it for the session's user id, and handleSuccResp parses and displays it. The
 * account field is the shared state: while it is null, tapping the row retries the fetch instead
 * of opening the records. The loading state started in getShell ends in onFinish.
 */
package com.lorletro.buyer.ui.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.ShellAccount;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;

import java.io.Serializable;
import java.util.Map;

/**
 * 我的贝壳
 */

public class MyShellActivity extends TitleBarActivity implements BaseResponseHandler.ResponseCallback {
    @BindView(R.id.tv_shell)
    TextView tv_shell;
    ShellAccount account;

    @Override
    protected int getLayoutId() {
        return R.layout.a_shell;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("我的贝壳");
    }

    @Override
    protected void initialized() {
        findViewById(R.id.llyt_shell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a parsed account the tap fetches again; with one, the account is passed
                // on under the same "account" key that MyShellItemsActivity reads.
                if (account == null) {
                    getShell(UserSession.getUserId());
                } else {
                    Intent intent = new Intent(mContext, MyShellItemsActivity.class);
                    intent.putExtra("account", account);
                    startActivity(intent);
                }
            }
        });

        // When the extra is present no request is made, and the credit shown is the one the caller
        // passed.
        Serializable extra = getIntent().getSerializableExtra("account");
        if (extra != null) {
            account = (ShellAccount) extra;
            updateAccount(account);
        } else {
            getShell(UserSession.getUserId());
        }
    }

    public void getShell(String userId) {
        showLoading();
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", userId);
        String url = "https://api.shop.example/credit/info";
        // Request code 0 is passed to the handler, and the callbacks here do not look at it.
        HttpHelper.getWithCommonParams(mContext, url, params, new BaseResponseHandler(mContext, 0, this));
    }

    @Override
    public void handleSuccResp(int requestCode, String response) {
        // A null parse result overwrites any earlier account, so the label keeps its text but the
        // next tap fetches again.
        account = ShellAccount.parse(response);
        if (account != null) {
            updateAccount(account);
        }
    }

    @Override
    public void handleFailResp(int requestCode, String response, int statusCode) {

    }

    @Override
    public void handleFail(int requestCode) {
        // A transport failure shows the no-network state, while a non-success response in
        // handleFailResp does nothing.
        showErrorNoNet();
    }

    private void updateAccount(ShellAccount account) {
        // Appending an empty string turns the credit value into the label text.
        tv_shell.setText(account.credit + "");
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onFinish(int requestCode) {
        // Ends the loading state started in getShell.
        showContent();
    }
}
