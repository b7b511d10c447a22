/*
 * Lists the wallet's balance history. initialized() connects an adapter to the list and sends one
 * getBalanceDetails request. A successful reply is parsed by WalletInfoItem.fromJson and either
 * fills the adapter or shows the empty state. A failure shows the message and the no-network error
 * view.
 */
package com.lorletro.buyer.ui.activity.account;

import android.widget.ListView;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.api.WalletApi;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.bean.WalletInfoItem;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.ui.adapter.WalletTradeInfoAdapter;

import java.util.List;

public class WalletTradeInfoActivity extends TitleBarActivity implements JsonResponseHandler.JsonCallback {

    @BindView(R.id.listview)
    ListView listview;

    WalletApi accountLogic;

    private WalletTradeInfoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.a_wallet_tradeinfo;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("余额明细");
    }

    @Override
    protected void initialized() {
        accountLogic = new WalletApi(mContext);
        mAdapter = new WalletTradeInfoAdapter(mContext);
        listview.setAdapter(mAdapter);
        accountLogic.getBalanceDetails(new JsonResponseHandler(mContext ,this));
    }

    private void updateList(List<WalletInfoItem> tradeInfoList) {
        if (tradeInfoList != null && !tradeInfoList.isEmpty()) {
            mAdapter.setItems(tradeInfoList);
        }else {
            // Both a null parse result and an empty list end up here, and the adapter is left as
            // it was.
            showEmpty();
        }
    }

    @Override
    public void handleSuccResp(int code, String result) {
        // The content is shown before the list is updated so that showEmpty() in updateList can
        // still replace it when there are no items.
        showContent();
        updateList(WalletInfoItem.fromJson(result));
    }

    @Override
    public void handleFail(int code, HttpResp2.ErrorObj errorObj) {
        showToast(errorObj.message);
        // The toast shows the server's message, and the screen then switches to the no-network
        // error view.
        showErrorNoNet();
    }

    @Override
    public void onStart(int code) {
        showLoading();
    }

    /**
     * Left empty because the success and failure handlers already set the final screen state.
     */
    @Override
    public void onFinish(int code) {
    }
}
