/*
 * Reuses the my-house list screen as a house switcher. It retitles the screen, hides each row's
 * status, edit and delete controls and the add-house button, and turns a row tap into a request to
 * make that house the default. When the presenter reports success, the loading view gives way to
 * the content, the parent's success handling runs, and the screen closes.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HouseAuthority;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.contract2.HouseContract;
import com.lorletro.buyer.event.AuthorityState;

/**
 * 切换房产
 */

public class SsChangeHouseActivity extends SsMyHouseActivity {

    /**
     * Ignores the text passed in and always shows the change-house title.
     */
    @Override
    protected void setTitleText(int text) {
        super.setTitleText(R.string.sunshine_change_house);
    }

    @Override
    protected void bindAdapterHolderInfo(BaseViewHolder holder, HouseAuthority item) {
        // Hides the three per-row controls so a row can only be selected, not managed.
        holder.setVisible(R.id.tv_sunshine_my_house_status, false);
        holder.setVisible(R.id.tv_sunshine_my_house_edit, false);
        holder.setVisible(R.id.tv_sunshine_my_house_delete, false);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // mTvAddHouse and mAdapter are set up by the parent's setupViews, so super must run first.
        mTvAddHouse.setVisibility(View.GONE);
        //点击切换房产
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The loading view stays up until the request succeeds (showContent) or fails (closeLoadingView).
            // AuthorityState is posted right after the request starts, without waiting for its
            // result.
            showLoadingView();
            presenter.setDefaultHouse((HouseAuthority) adapter.getData().get(position));

            RxBus.getInstance().post(new AuthorityState((HouseAuthority) adapter.getData().get(position)));
        });
    }

    @Override
    public void onSetDefaultHouseSuccess(HouseAuthority authority) {
        // Closes the loading view opened by the row tap, before the parent handler runs and the
        // screen finishes.
        showContent();
        super.onSetDefaultHouseSuccess(authority);
        finish();
    }
}
