/*
 * Shows the user's house authorities in a list and lets each row be made the default, edited or
 * deleted. The presenter loads the list from initialized() and hands it back through
 * notifyAdapter. Default and delete taps go to the presenter, while edit and add open
 * SsAuthHouseActivity. The activity is registered on RxBus between initialized() and onDestroy():
 * any TextHolder event reloads the list, and default changes are broadcast as AuthorityState or
 * AuthorityHolder events. The adapter's data list is shared state that click handlers and
 * presenter callbacks change in place before refreshing the adapter.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HouseAuthority;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.event.AuthorityHolder;
import com.lorletro.buyer.event.AuthorityState;
import com.lorletro.buyer.event.TextHolder;
import com.lorletro.buyer.contract2.HouseContract;
import com.lorletro.buyer.presenter.HouseAuthorityPresenter;
import com.lorletro.buyer.util.NavigationUtil;

import java.util.List;

/**
 * 我的房屋
 */
public class SsMyHouseActivity extends TitleBarActivity<HouseContract.HouseView, HouseContract.HousePresenter> implements HouseContract.HouseView {

    @BindView(R.id.rv_sunshine_my_house)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_sunshine_my_house_add)
    TextView mTvAddHouse;

    /**
     * Row binder. The description joins floorId, unitId and houseId, so 3, 2 and 101 with type X
     * give "3 2#101  |  X". The status label is hidden when status is 20, and the edit button
     * shows only when status is 10. The three child ids must be registered here or their taps
     * never reach the item-child listener in setupViews.
     */
    protected BaseQuickAdapter mAdapter = new BaseQuickAdapter<HouseAuthority, BaseViewHolder>(R.layout.item_sunshine_my_house) {
        @Override
        protected void convert(BaseViewHolder helper, HouseAuthority item) {
            helper.setText(R.id.tv_sunshine_my_house_name, item.communityName);
            helper.setText(R.id.tv_sunshine_my_house_descripion, item.floorId + " " + item.unitId + "#" + item.houseId + "  |  " + item.authorityTypeDesc);

            helper.getView(R.id.tv_sunshine_my_house_default).setSelected(item.defaultHouse);

            helper.setText(R.id.tv_sunshine_my_house_status, "" + item.statusDesc);
            helper.setVisible(R.id.tv_sunshine_my_house_status, item.status != 20);

            helper.addOnClickListener(R.id.tv_sunshine_my_house_default);
            helper.addOnClickListener(R.id.tv_sunshine_my_house_edit);
            helper.addOnClickListener(R.id.tv_sunshine_my_house_delete);
            helper.setVisible(R.id.tv_sunshine_my_house_edit, item.status == 10);

            // Empty hook called last for each row, so a subclass can add bindings on top of the
            // standard ones.
            bindAdapterHolderInfo(helper, item);
        }
    };

    @NonNull
    @Override
    public HouseContract.HousePresenter createPresenter() {
        return new HouseAuthorityPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_my_house;
    }


    @Override
    protected void setupViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            switch (view.getId()) {
                case R.id.tv_sunshine_my_house_default:
                    boolean selected = view.isSelected();
                    // Tapping the row that is already default sends no request.
                    if (selected) return;

                    List<HouseAuthority> data = mAdapter.getData();
                    // Every flag is cleared first so that, after the refresh below, only the
                    // tapped row is drawn as default.
                    for (int j = 0; j < data.size(); j++) {
                        data.get(j).defaultHouse = false;
                    }
                    view.setSelected(!selected);
                    final HouseAuthority authority = (HouseAuthority) baseQuickAdapter.getData().get(i);
                    // The local flag is set without waiting for the presenter.
                    // notifyDataSetChanged then redraws all selectors from the defaultHouse
                    // values.
                    presenter.setDefaultHouse(authority);
                    authority.defaultHouse = true;
                    mAdapter.notifyDataSetChanged();

                    // This first event leaves selected at its default; onSetDefaultHouseSuccess
                    // later posts a second one with selected set to true.
                    RxBus.getInstance().post(new AuthorityState(authority));
                    break;

                case R.id.tv_sunshine_my_house_delete:
                    HouseAuthority delAuthority = (HouseAuthority) baseQuickAdapter.getData().get(i);
                    presenter.deleteHouse(delAuthority);
                    break;

                case R.id.tv_sunshine_my_house_edit:
                    Bundle bundle = new Bundle();
                    // The id is turned into a String by concatenation and sent under the
                    // authority_id key.
                    bundle.putString("authority_id", "" + ((HouseAuthority) baseQuickAdapter.getItem(i)).authorityId);
                    NavigationUtil.startActivity(this, SsAuthHouseActivity.class, bundle);
                    break;
            }
        });
    }

    @Override
    protected void initialized() {
        // Must stay paired with unRegister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        RxBus.getInstance().register(this);
        setTitleText(R.string.sunshine_my_house);
        // Results come back asynchronously through notifyAdapter; delete and default results come
        // through the other view callbacks.
        presenter.loadHouses();
    }

    /**
     * Kept overridable so a subclass can show a different title.
     */
    protected void setTitleText(int resId) {
        setTitle(resId);
    }

    protected void bindAdapterHolderInfo(BaseViewHolder helper, HouseAuthority item) {

    }

    @OnClick(R.id.tv_sunshine_my_house_add)
    public void addHouse() {
        NavigationUtil.startActivity(this, SsAuthHouseActivity.class);
    }

    @Override
    public void onDeleteHouseSuccess(HouseAuthority authority, boolean reset) {
        ToastUtils.showToast(this, "删除成功!");
        // Removes the item by equals(). The reset flag from the presenter decides whether a new
        // default must be chosen, and the refresh runs after that so the new flag is drawn.
        mAdapter.getData().remove(authority);
        if (reset) {
            resetSetDefaultHouse();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteHouseFail(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onSetDefaultHouseSuccess(HouseAuthority authority) {
        // A new state object is posted here, marked selected, after the presenter confirms the
        // change.
        AuthorityState state = new AuthorityState(authority);
        state.selected = true;
        RxBus.getInstance().post(state);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyAdapter(List<HouseAuthority> authorities) {
        // Replaces the whole list; later calls to getData() work on this list.
        mAdapter.setNewData(authorities);
    }

    @Override
    public void showLoadingView() {
        showLoading();
    }

    @Override
    public void closeLoadingView() {
        showContent();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxbusListener(TextHolder holder) {
        presenter.loadHouses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    /**
     * 重置默认房
     */
    private void resetSetDefaultHouse() {
        // Chooses the first house with status 20, or else the first house. Statuses [10, 20, 20]
        // pick index 1, and [10, 30] pick index 0. Each pick is sent to the presenter and
        // broadcast as an AuthorityHolder. An empty list broadcasts AuthorityHolder(null) instead.
        List<HouseAuthority> data = mAdapter.getData();
        if (data.size() > 0) {
            boolean result = false;
            for (HouseAuthority authority : data) {
                if (authority.status == 20) {
                    presenter.setDefaultHouse(authority);
                    authority.defaultHouse = true;
                    RxBus.getInstance().post(new AuthorityHolder(authority));
                    result = true;
                    break;
                }
            }
            if (!result) {
                if (data != null && data.size() > 0) {
                    HouseAuthority authority = data.get(0);
                    presenter.setDefaultHouse(authority);
                    data.get(0).defaultHouse = true;
                    RxBus.getInstance().post(new AuthorityHolder(authority));
                }

            }
        } else {
            AuthorityHolder holer = new AuthorityHolder(null);
            RxBus.getInstance().post(holer);
        }

    }
}
