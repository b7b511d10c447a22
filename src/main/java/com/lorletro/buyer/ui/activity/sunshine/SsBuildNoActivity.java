/*
 * Lists the buildings of the community picked on the district screen, and serves as a template
 * that SsApartmentNoActivity extends through its protected hooks. initialized registers on RxBus,
 * reads the intent extra, shows the header text, sets the title and layout manager, and then
 * requests data, in that order. The header text and the request both depend on that extra. Tapping
 * a building copies the community id and name into that BuildNo and opens the apartment screen
 * with authority_id forwarded. Any TextHolder event closes the screen.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.BuildNo;
import com.lorletro.buyer.bean.CommunityInfo;
import com.lorletro.buyer.bean.DistrictInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.event.TextHolder;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.NavigationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 *  阳光账房，选择楼号
 */
public class SsBuildNoActivity extends TitleBarActivity {

    @BindView(R.id.tv_sunshine_buildno_name)
    TextView mTvBuildNoName;
    @BindView(R.id.recycleview_buildno)
    RecyclerView mRecyclerView;

    protected BaseQuickAdapter mAdapter;
    /**
     * District received as "data_obj"; it is only read in this class, so a subclass that overrides
     * every hook leaves it null.
     */
    private DistrictInfo mDistrictInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_buildno;
    }

    @Override
    protected void setupViews() {
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);

        View view = View.inflate(this, R.layout.view_manager_house_empty_view, null);
        TextView tvEmptyHint = (TextView) view.findViewById(R.id.tv_manager_house_empty_hint);
        // The empty hint is fixed here, so the apartment subclass shows the same text.
        tvEmptyHint.setText("对应小区暂未更新数据，\n请耐心等待！");
        mAdapter.setEmptyView(view);

        // Delegates to an overridable method, so the subclass changes what a tap does without
        // replacing the listener.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
    }

    @Override
    protected void initialized() {
        RxBus.getInstance().register(this);

        // Must run before getHouseInfoText and requestDatas, which read the field this sets.
        setParcelableExtra();

        mTvBuildNoName.setText(getHouseInfoText());
        setTitleText(R.string.sunshine_select_buildno);
        // The adapter was attached in setupViews; the layout manager is added here, before any
        // data arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        requestDatas();
    }

    protected void setParcelableExtra() {
        mDistrictInfo = getIntent().getParcelableExtra("data_obj");
    }

    protected String getHouseInfoText() {
        return mDistrictInfo.communityName;
    }

    /**
     * A hook, so a subclass can replace the title regardless of the id passed in.
     */
    protected void setTitleText(int textId) {
        setTitle(textId);
    }

    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();

        BuildNo data = (BuildNo) adapter.getData().get(position);
        // Writes into the clicked list item itself, so the next screen gets the community id and
        // name along with the building.
        data.communityId = mDistrictInfo.communityId;
        data.communityName = mDistrictInfo.communityName;

        bundle.putParcelable("data_obj", data);
        bundle.putString("authority_id", getIntent().getStringExtra("authority_id"));

        NavigationUtil.startActivity(this, SsApartmentNoActivity.class, bundle);
    }

    protected BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<BuildNo, BaseViewHolder>(R.layout.item_sunshine_buildno) {
            @Override
            protected void convert(BaseViewHolder helper, BuildNo item) {
                helper.setText(R.id.tv_buildno_name, item.floorIdDesc);
            }
        };
    }

    protected void requestDatas() {
        Map<String, String> params = new HashMap<>();
        // The community id is turned into a string for the request map.
        params.put("communityId", mDistrictInfo.communityId+"");

        HttpClient.requestPut(getRequestUnicode(), "/sunshine/api/web/common/community/floor/list", params, new HttpCallback2<CommunityInfo>() {
            @Override
            public void onHttpRequestSuccess(String result, BaseResponse<CommunityInfo> response) {
                super.onHttpRequestSuccess(result, response);
                // Only the success callback is overridden; the adapter's data is replaced with the
                // returned list.
                mAdapter.setNewData(response.getData().list);
            }
        });
    }

    /**
     * Any TextHolder event closes this screen; the matching register and unregister are in
     * initialized and onDestroy.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxbusListener(TextHolder holder) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops RxBus events from reaching this finished activity.
        RxBus.getInstance().unRegister(this);
    }
}
