/*
 * Lists the apartments (unit plus house) in the building picked on the previous screen. It reuses
 * the whole building-list flow of its parent and only overrides the hooks that read the intent,
 * build the header text, set the title, draw rows, load data and handle taps. The parent calls
 * setParcelableExtra before getHouseInfoText and requestDatas, so mBuildNo is set before either
 * one reads it. A tap packs the community id, the information id and a combined house description
 * into a CommitIdentityInfo and opens identity selection, passing authority_id along.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.BuildNo;
import com.lorletro.buyer.bean.CommitIdentityInfo;
import com.lorletro.buyer.bean.CommunityInfo;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.event.TextHolder;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.NavigationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *  阳光账房，选择房号
 */
public class SsApartmentNoActivity extends SsBuildNoActivity {

    /**
     * Building received as "data_obj"; the parent's onItemClick filled in its communityId and
     * communityName before sending it.
     */
    private BuildNo mBuildNo;

    @Override
    protected void setParcelableExtra() {
        mBuildNo = getIntent().getParcelableExtra("data_obj");
    }

    @Override
    protected String getHouseInfoText() {
        return mBuildNo.communityName + " " + mBuildNo.floorIdDesc;
    }

    @Override
    protected void setTitleText(int textId) {
        // Ignores the textId the parent passes, so this screen always shows the apartment title.
        super.setTitleText(R.string.sunshine_select_apartment);
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();

        CommitIdentityInfo info = new CommitIdentityInfo();

        BuildNo data = (BuildNo) adapter.getData().get(position);
        info.communityId = mBuildNo.communityId;
        info.informationId = data.informationId;
        // Joins four parts with single spaces: community name, floor description, unit description
        // and house description.
        info.houseDesc = getHouseInfoText() +" "+data.unitIdDesc +" "+data.houseIdDesc;

        bundle.putParcelable("data_obj", info);
        bundle.putString("authority_id", getIntent().getStringExtra("authority_id"));

        NavigationUtil.startActivity(this, SsSelectIdentityActivity.class, bundle);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<BuildNo, BaseViewHolder>(R.layout.item_sunshine_buildno) {
            @Override
            protected void convert(BaseViewHolder helper, BuildNo item) {
                // Unit and house descriptions are joined with no separator between them.
                helper.setText(R.id.tv_buildno_name, item.unitIdDesc + item.houseIdDesc);
            }
        };
    }

    @Override
    protected void requestDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("communityId", mBuildNo.communityId+"");
        params.put("floorId", mBuildNo.floorId);

        HttpClient.requestPut(getRequestUnicode(), "/sunshine/api/web/common/community/house/list", params, new HttpCallback2<CommunityInfo>() {
            @Override
            public void onHttpRequestSuccess(String result, BaseResponse<CommunityInfo> response) {
                super.onHttpRequestSuccess(result, response);
                // Only the success callback is overridden here; the list is replaced with the
                // returned page's list.
                mAdapter.setNewData(response.getData().list);
            }
        });
    }

    /**
     * The parent registers this activity on RxBus and unregisters it in onDestroy; any TextHolder
     * event closes this screen.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onRxbusListener(TextHolder holder) {
        finish();
    }
}
