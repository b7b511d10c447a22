/*
 * Shows the user's shipping addresses in a RecyclerView and lets them add or edit one. initialized
 * asks the presenter for addresses through getAddressList, and the presenter answers through
 * updateAddress or showErrorView. Subclasses change the behaviour by overriding getAddressList,
 * setDefaultAddr, onAdapterItemClick and isCheckAddrArea, which here are defaults or empty hooks.
 * The add and edit screens are started for a result, and any RESULT_OK reloads the list.
 */
package com.lorletro.buyer.ui.activity.address;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.util.ScreenUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.MultiUserAddress;
import com.lorletro.buyer.bean.UserAddress;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.contract2.AddressContract;
import com.lorletro.buyer.presenter.ShippingAddressPresenter;
import com.lorletro.buyer.ui.adapter.NewAddressListAdapter;
import com.lorletro.buyer.widgets.DividerItemDecoration;

import java.util.List;

public class NewAddressListActivity extends TitleBarActivity<AddressContract.AddressView, AddressContract.AddressPresenter> implements AddressContract.AddressView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_noAddress)
    View mViewNoData;

    /**
     * requestStore_Source is the store passed in the store extra and is forwarded unchanged to the
     * add screen. requestStore is the same store unless that store's type is not 1.
     */
    private BQStore requestStore_Source = null;
    private BQStore requestStore = null;

    @Override
    protected int getLayoutId() {
        return R.layout.a_addresslist;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("我的收货地址");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL,
                ScreenUtil.dpToPx(getApplicationContext(), 10f), ContextCompat.getColor(getApplicationContext(), R.color.transparent)));

    }

    @Override
    protected void initialized() {
        showLoading();

        requestStore_Source = (BQStore) getIntent().getSerializableExtra("store");
        requestStore = requestStore_Source;
        // For example, a passed store with store_type 2 is replaced by UserSession's default
        // store, while a missing extra leaves both fields null.
        if (requestStore != null) {
            if (requestStore.store_type != 1) {
                requestStore = UserSession.getDefaultStore();
            }
        }

        getAddressList();
    }

    protected void getAddressList() {
        presenter.loadAddresses();
    }

    @NonNull
    @Override
    public AddressContract.AddressPresenter createPresenter() {
        return new ShippingAddressPresenter(this);
    }

    @Override
    public void showErrorView(String error, boolean isNetWoringError) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(getApplicationContext(), error);
        }
    }

    @Override
    public void updateAddress(List<MultiUserAddress> addresses) {
        // A fresh adapter with its own listeners is built on each update, so a reload replaces the
        // previous adapter entirely rather than changing its data.
        final NewAddressListAdapter adapter = new NewAddressListAdapter();
        adapter.setNewData(addresses);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener<MultiUserAddress>() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<MultiUserAddress, ? extends BaseViewHolder> adapter, View view, int position) {
                // A child-view click in a row opens the edit screen for that row's address.
                editAddress(adapter.getItem(position).userAddress);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MultiUserAddress>() {
            @Override
            public void onItemClick(BaseQuickAdapter<MultiUserAddress, ? extends BaseViewHolder> adapter, View view, int i) {
                onAdapterItemClick(adapter, view, i);
            }
        });
        // This runs after the data is set, so a subclass hook can mark a row among the loaded
        // items.
        setDefaultAddr(adapter);
        // The empty view is shown only for an empty list, and header rows count as items.
        mViewNoData.setVisibility(addresses.size() > 0 ? View.GONE : View.VISIBLE);
    }

    protected void setDefaultAddr(NewAddressListAdapter adapter) {

    }

    protected void onAdapterItemClick(BaseQuickAdapter<MultiUserAddress, ? extends BaseViewHolder> adapter, View view, int position) {

    }

    /**
     * Request code 100 is not checked on return, because onActivityResult reloads on RESULT_OK
     * from any child.
     */
    protected void editAddress(UserAddress addr) {
        AddressConverter.startAddressEdit(this, addr, 100, isCheckAddrArea());
    }

    @OnClick(R.id.v_add)
    public void addAddress() {
        Intent intent = new Intent(mContext, AddAddressActivity.class);
        // Forwards the caller's customadd flag, defaulting to false, so the add screen sees the
        // value this screen was opened with.
        if (getIntent() != null) {
            intent = intent.putExtra("customadd", getIntent().getBooleanExtra("customadd", false));
        }
        intent.putExtra("store", requestStore_Source);
        intent.putExtra("isReSelectRegion", 0);
        intent.putExtra("is_check_address_area", isCheckAddrArea());
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            presenter.loadAddresses();
        }
    }

    /**
     * Returns false here, while the order variant returns true. The value is passed to both the
     * add and edit screens as is_check_address_area.
     */
    protected boolean isCheckAddrArea() {
        return false;
    }
}
