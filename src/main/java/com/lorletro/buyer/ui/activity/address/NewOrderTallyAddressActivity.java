/*
 * Reuses the address list as a picker for checkout. It loads the addresses for the sellers in the
 * seller_id extra and returns the tapped address in a data extra. It is opened by
 * AddressConverter.startOrderTallyAddress and reads that method's open_add_addr, addr_id and
 * seller_id extras. Rows that cannot be used are not returned: invalid ones offer to open the edit
 * screen and the rest show a toast. isCheckAddrArea returns true, so add and edit screens started
 * from here receive that flag.
 */
package com.lorletro.buyer.ui.activity.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import android.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Community;
import com.lorletro.buyer.bean.MultiUserAddress;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.dao.CommunityDao;
import com.lorletro.buyer.http.callback.HttpResponseListener;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.ui.adapter.NewAddressListAdapter;

import java.util.HashMap;
import java.util.Map;

public class NewOrderTallyAddressActivity extends NewAddressListActivity {

    @Override
    protected void initialized() {
        // getExtras() assumes the Intent carries extras, which startOrderTallyAddress always puts.
        // With open_add_addr true the list is not loaded now; it loads only once the add screen
        // returns RESULT_OK.
        if (getIntent().getExtras().getBoolean("open_add_addr")) {
            addAddress();
        } else {
            super.initialized();
        }
    }

    @Override
    protected void getAddressList() {
        presenter.loadOrderAddresses(getIntent().getStringExtra("seller_id"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so reloading goes through the overridden getAddressList. A child
        // ending with result code 2001 closes this picker as well, and any other non-OK result
        // leaves it open.
        if (RESULT_OK == resultCode) {
            getAddressList();
        } else if (2001 == resultCode) {
            finish();
        }
    }

    @Override
    protected void onAdapterItemClick(BaseQuickAdapter<MultiUserAddress, ? extends BaseViewHolder> adapter, View view, int position) {
        MultiUserAddress multiUserAddress = adapter.getItem(position);
        // Rows without a userAddress, such as the header rows from buildAddressItems, are ignored.
        // For an address row, usable 0 sends it to the dialog even when the address is effective.
        if (multiUserAddress != null && multiUserAddress.userAddress != null) {
            // 可用地址直接返回；编辑有误的地址提示修改；其余提示超出配送范围
            if (multiUserAddress.userAddress.isEffect() && multiUserAddress.userAddress.usable == 1) {
                setResult(multiUserAddress.userAddress);
            } else {
                if (multiUserAddress.userAddress.usable == 0) {
                    showUnenableDialog(multiUserAddress.userAddress);
                } else {
                    showToast(getString(R.string.hint_address_outservice));
                }
            }
        }
    }

    /**
     * addr_id is absent when the caller had no current address, and 0 is then passed to the
     * adapter.
     */
    @Override
    protected void setDefaultAddr(NewAddressListAdapter adapter) {
        /************************************指定默认地址****************************************/
        adapter.setDefaultAddr(getIntent().getIntExtra("addr_id", 0));
        adapter.isShowSelectImageView(true);
    }

    private void setResult(UserAddress address) {
        Intent intent = new Intent();
        intent.putExtra("data", address);
        // finish returns the address to whichever activity started this screen for a result.
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showUnenableDialog(final UserAddress user) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.addr_error))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming opens the edit screen, and its RESULT_OK return reloads the
                        // order address list through onActivityResult.
                        editAddress(user);
                    }
                }).show();
    }

    @Override
    protected boolean isCheckAddrArea() {
        return true;
    }

    public static void getReceivers(Context context, String addrId, String sellerIDs, String outCampusGoods, HttpResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("seller_ids", sellerIDs);
        Community s = CommunityDao.getDefaultCommunity(context);
        // is_area is "1" only when a default community exists and its area_id is non-zero;
        // otherwise it is "0".
        params.put("is_area", (s == null || s.area_id == 0 ? "0" : "1"));
        HttpClient.listOrderAddresses("", params, listener);
    }
}
