/*
 * Home screen for one house authority, showing the bound house's details, an option menu and a
 * paged list of notices. initialized registers with RxBus, reads authorityID from the intent and
 * asks the presenter to load it via bindHouse2. The presenter answers through the view methods
 * that toggle the bind panel, fill the house info and fill or extend the notice list. Bus events
 * switch or clear the authority and reload it. Menu taps and openOptionPage let navigation go
 * ahead only when mAuthority is null or has status 20.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Authority;
import com.lorletro.buyer.bean.TenementNotice;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.ImagePreviewUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.contract2.HouseBindContract;
import com.lorletro.buyer.presenter.BindHousePresenter;
import com.lorletro.buyer.event.AuthorityHolder;
import com.lorletro.buyer.event.AuthorityState;
import com.lorletro.buyer.event.TextHolder;
import com.lorletro.buyer.util.NavigationUtil;
import com.lorletro.buyer.widgets.SunshineOptionMenuView;

import java.util.List;

public class SsManagerActivity extends TitleBarActivity<HouseBindContract.HouseBindView, HouseBindContract.HouseBindPresenter>
        implements HouseBindContract.HouseBindView {
    /**
     * Being static, its value is shared by every instance of this activity and outlives any one of
     * them; it is set from the intent and from bus events, and passed to the presenter and to
     * option pages.
     */
    public static String authorityID;

    @BindView(R.id.recyclerview_manager)
    RecyclerView mRecyclerView;

    @BindView(R.id.hygwy_manager_option_menu)
    SunshineOptionMenuView mSunshineOptionMenuView;

    @BindView(R.id.ll_sunshine_manager_bind_house)
    ViewGroup mLinearLayoutBindHouse;

    @BindView(R.id.rl_sunshine_manager_bind_house_info)
    ViewGroup mBindHouseInfoView;

    /**
     * Next notice page for load-more; it starts at 2 and follows each page shown.
     */
    private int pageNum = 2;

    /**
     * Null means no house authority is loaded; showHouseInfoView sets it, and an AuthorityHolder
     * event with no authority clears it.
     */
    private Authority mAuthority;

    BaseQuickAdapter<TenementNotice, BaseViewHolder> mNoticeAdapter =
            new BaseQuickAdapter<TenementNotice, BaseViewHolder>(R.layout.item_sunshine_manager_notice) {
        @Override
        protected void convert(BaseViewHolder helper, TenementNotice item) {
            helper.setText(R.id.tv_sunshine_manager_notice_title, item.notifyTitle);
            helper.setText(R.id.tv_sunshine_manager_notice_time, item.createTimeDesc);
        }
    };

    /**
     * Built in initialized, after the layout exists, because its constructor looks views up with
     * the activity's findViewById.
     */
    private HouseInfoHolder mBindHouseViewHolder;

    class HouseInfoHolder {
        TextView houseNameView;
        TextView houseDescriptionView;
        TextView bindStatusView;
        ImageView arrowView;

        HouseInfoHolder() {
            houseNameView = (TextView) findViewById(R.id.tv_sunshine_manager_house_name);
            houseDescriptionView = (TextView) findViewById(R.id.tv_sunshine_manager_house_description);
            bindStatusView = (TextView) findViewById(R.id.tv_sunshine_manager_bind_house_status);
            arrowView = (ImageView) findViewById(R.id.iv_sunshine_manager_arrow);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_manager;
    }

    @Override
    protected void setupViews() {
        // Sets the icon and label of the menu item with id tv_ygwy_option_menu4.
        mSunshineOptionMenuView.setMenuItem(R.id.tv_ygwy_option_menu4, R.drawable.icon_dhlx, "电话联系");
        mSunshineOptionMenuView.setOnItemClickListener(new SunshineOptionMenuView.OnMenuItemClickListener() {
            @Override
            public void onPayClicked() {
                openOptionPage(SsOnlinePayActivity.class);
            }

            @Override
            public void onComplainClicked() {
                openOptionPage(SsComplainActivity.class);
            }

            @Override
            public void onFixClicked() {
                openOptionPage(SsOnlineFixActivity.class);
            }

            // Three cases: no authority opens the bind-house dialog, status 20 opens a call dialog
            // for contactNumber, and any other status only shows the auth hint toast.
            @Override
            public void onManagerClicked() {
                if (mAuthority != null) {
                    if(mAuthority.status == 20) {
                        ImagePreviewUtils.showCallDialog(SsManagerActivity.this, mAuthority.contactNumber);
                    } else {
                        ToastUtils.showToast(SsManagerActivity.this, getString(R.string.auth_pass_hint));
                    }
                } else {
                    SunshineNavigator.showBindHouseDialog(SsManagerActivity.this);
                }
            }
        });

        mNoticeAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The notice is cast to Parcelable and passed under "data_obj" to the notice message
            // screen.
            bundle.putParcelable("data_obj", (Parcelable) adapter.getData().get(position));
            NavigationUtil.startActivity(SsManagerActivity.this, SsNoticeMsgActivity.class, bundle);
        });
        // Requests pageNum, which refreshNoticeListView keeps one past the last page shown.
        mNoticeAdapter.setOnLoadMoreListener(() -> {
            presenter.loadNotices(authorityID, pageNum);
        }, mRecyclerView);
    }

    /**
     * The bundle always carries authorityID and mAuthority, which may be null; with no authority
     * it calls startOrLogin with false, with status 20 it calls it with true, and with any other
     * status it shows a toast and does not navigate.
     */
    private void openOptionPage(Class<? extends SsBaseOptionActivity> clazz) {
        Bundle bundle = new Bundle();
        bundle.putString("authority_id", authorityID);
        bundle.putParcelable("data_obj", mAuthority);
        if (mAuthority != null) {
            if(mAuthority.status == 20) {
                SunshineNavigator.startOrLogin(this, true, clazz, bundle);
            } else {
                ToastUtils.showToast(this, getString(R.string.auth_pass_hint));
            }
        } else {
            SunshineNavigator.startOrLogin(this, false, clazz, bundle);
        }
    }

    @NonNull
    @Override
    public HouseBindContract.HouseBindPresenter createPresenter() {
        return new BindHousePresenter();
    }

    @OnClick(R.id.tv_manager_bind_house)
    public void bindHouse() {
        NavigationUtil.startActivity(this, SsAuthHouseActivity.class);
    }

    @Override
    protected void initialized() {
        RxBus.getInstance().register(this);

        // May be null if the intent lacks the extra; a later TextHolder event fills it only while
        // it is null or empty.
        authorityID = getIntent().getStringExtra("authority_id");

        mBindHouseViewHolder = new HouseInfoHolder();

        setTitle();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNoticeAdapter);
        // The empty view must exist before showEmptyNoticeMsgView, which finds its hint text
        // inside getEmptyView.
        mNoticeAdapter.setEmptyView(View.inflate(this, R.layout.view_manager_house_empty_view, null));
        presenter.bindHouse2(authorityID);
    }

    private void setTitle() {
        setTitle(R.string.sunshine_manager);
        // The right text opens SsMyHouseActivity; its colour is overridden on the next line, after
        // the text view has been set up.
        setTitleWithRightText(getString(R.string.sunshine_manager), "管理房屋", view -> NavigationUtil.startActivity(this, SsMyHouseActivity.class));
        mTitleBarView.getRightTextView().setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_coupon_red));
    }

    @OnClick(R.id.iv_sunshine_manager_arrow)
    public void onChangeHouse() {
        NavigationUtil.startActivity(this, SsChangeHouseActivity.class);
    }

    @Override
    public void showBindHouseView(boolean isShow) {
        // The bind prompt and the house info panel are shown one at a time, never together.
        mLinearLayoutBindHouse.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mBindHouseInfoView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshNoticeListView(List<TenementNotice> noticeList, boolean next, int page) {
        if (page == 1) {
            mNoticeAdapter.setNewData(noticeList);
        } else {
            mNoticeAdapter.addData(noticeList);
        }
        // For example, after page 1 arrives pageNum becomes 2; loadMoreComplete ends the current
        // load, and further loading stays enabled only while next is true.
        pageNum = page + 1;
        mNoticeAdapter.loadMoreComplete();
        mNoticeAdapter.setEnableLoadMore(next);
    }

    @Override
    public void showEmptyNoticeMsgView(String msg) {
        ((TextView)mNoticeAdapter.getEmptyView().findViewById(R.id.tv_manager_house_empty_hint)).setText(msg);
    }

    @Override
    public void showHouseInfoView(Authority authority) {
        mAuthority = authority;
        if(authority != null) {
            mBindHouseViewHolder.houseNameView.setText(authority.communityName);
            mBindHouseViewHolder.houseDescriptionView.setText(authority.position + "  |  " + authority.typeDesc);
            // The status text is hidden only for status 20, and the arrow is shown only when type
            // is greater than 1; a null authority leaves the views as they were but still clears
            // mAuthority.
            mBindHouseViewHolder.bindStatusView.setVisibility(authority.status == 20 ? View.GONE : View.VISIBLE);
            mBindHouseViewHolder.bindStatusView.setText(authority.statusDesc);
            mBindHouseViewHolder.arrowView.setVisibility(authority.type <= 1 ? View.GONE : View.VISIBLE);
        }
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
    public void onRxbusListener(final Object event) {
        // An AuthorityState whose selected flag is false switches to its authority: the notices
        // are cleared at once and the new id is reloaded.
        if(event instanceof AuthorityState && !((AuthorityState) event).selected) {
            authorityID = ((AuthorityState) event).getAuthority().authorityId + "";
            mNoticeAdapter.getData().clear();
            mNoticeAdapter.notifyDataSetChanged();
            presenter.bindHouse2(authorityID);
        }
        // A TextHolder supplies an id only while none is set yet, so it never replaces a current
        // authority.
        if(event instanceof TextHolder && TextUtils.isEmpty(authorityID)) {
            authorityID = ((TextHolder) event).text;
            presenter.bindHouse2(authorityID);
        }
        // An AuthorityHolder always clears the notices; with an authority it reloads that id, and
        // without one it resets to the unbound state and calls bindHouse2 with an empty string.
        if(event instanceof AuthorityHolder) {
            mNoticeAdapter.getData().clear();
            mNoticeAdapter.notifyDataSetChanged();
            AuthorityHolder authorityHolder = (AuthorityHolder) event;
            if(authorityHolder.authority != null) {
                authorityID = authorityHolder.authority.authorityId + "";
                presenter.bindHouse2(authorityID);
            } else {
                mAuthority = null;
                authorityID = "";
                presenter.bindHouse2("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initialized, so a destroyed activity stops receiving bus
        // events.
        RxBus.getInstance().unRegister(this);
    }
}
