/*
 * Abstract base for sunshine list screens. Each screen shows a header with the community name and
 * position from an Authority passed as "data_obj", a type caption, a pull-to-refresh list with an
 * empty hint, and an optional bottom button. Subclasses supply the adapter, hint, caption, button
 * visibility, item click and refresh, and may override the load-more and bottom-click hooks. The
 * screen acts as an OrderView backed by OnlineServicePresenter; its complain, fix and failure
 * callbacks stop the refresh spinner. setupViews reads mAuthority and creates the adapter, and
 * initialized then fills the header from mAuthority, so setupViews must run first.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Authority;
import com.lorletro.buyer.bean.ComplainResp;
import com.lorletro.buyer.bean.OnlineFixResp;
import com.lorletro.buyer.bean.PayTypeInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.contract2.OrderContract;
import com.lorletro.buyer.presenter.OnlineServicePresenter;
import com.lorletro.buyer.widgets.refreshlayout.PullRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阳光账房基础的工作表管理页面
 */

public abstract class SsBaseOptionActivity extends TitleBarActivity<OrderContract.OrderView, OrderContract.OrderPresenter> implements OrderContract.OrderView {

    @BindView(R.id.refresh_sunshine_base_container)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_sunshine_base_option)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_sunshine_base_option_bottom)
    TextView mTvBottomOption;

    @BindView(R.id.tv_onlinepay_house_name)
    TextView mTvHouseName;
    @BindView(R.id.tv_onlinepay_house_num)
    TextView mTvHouseNum;
    @BindView(R.id.tv_sunshine_base_option_type_name)
    TextView mTvTypeName;
    @BindView(R.id.view_divide_line)
    View mViewDivideLine;

    /**
     * Set once in setupViews from getBaseQuickAdapter; subclasses use it to fill and page the
     * list.
     */
    protected BaseQuickAdapter mAdapter;
    /**
     * Filled only when getRequestParams() runs and stays null before that.
     */
    protected String authorityId;

    /**
     * Forwards to an overridable hook, so a subclass only overrides onLoadMoreRequested instead of
     * installing its own listener.
     */
    private BaseQuickAdapter.RequestLoadMoreListener getLoadMoreListener() {
        return () -> onLoadMoreRequested();
    }

    /**
     * Default does nothing, so paging has no effect unless a subclass overrides this.
     */
    protected void onLoadMoreRequested() {
    }

    protected void onBottomOnClick() {
    }

    protected abstract boolean getBottomOptionVisible();

    protected abstract String getEmptyHintText();

    protected abstract String getTypeName();

    protected abstract BaseQuickAdapter getBaseQuickAdapter();

    protected abstract void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position);

    protected abstract void onRefresh();

    /**
     * Re-reads authority_id from the intent on every call and stores it in authorityId; subclasses
     * can add their own keys to the returned map.
     */
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();

        authorityId = getIntent().getStringExtra("authority_id");

        params.put("authorityId", authorityId);
        return params;
    }

    @NonNull
    @Override
    public OrderContract.OrderPresenter createPresenter() {
        return new OnlineServicePresenter();
    }

    /**
     * Read in setupViews and used by setHouseBaseInfo; a missing extra leaves it null.
     */
    protected Authority mAuthority;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_base_option;
    }

    @Override
    protected void setupViews() {
        // The pull gesture calls the subclass's refresh, and the result and failure callbacks
        // below turn the spinner off.
        mRefreshLayout.setOnRefreshListener(()-> onRefresh());

        mAuthority = getIntent().getParcelableExtra("data_obj");

        //initview
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Called once here, so the subclass must return a non-null adapter and the same instance
        // serves for the screen's lifetime.
        mAdapter = getBaseQuickAdapter();
        mTvTypeName.setText(getTypeName());

        mAdapter.setOnItemClickListener((adapter, view, position) -> onAdapterItemClick(adapter, view, position));
        mRecyclerView.setAdapter(mAdapter);

        View view = View.inflate(this, R.layout.view_manager_house_empty_view, null);
        TextView tvEmptyHint = (TextView) view.findViewById(R.id.tv_manager_house_empty_hint);
        tvEmptyHint.setText(getEmptyHintText());
        // The adapter shows this view by itself whenever its data is empty.
        mAdapter.setEmptyView(view);

        // Binds load-more to this RecyclerView, so scrolling to the end triggers
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(getLoadMoreListener(), mRecyclerView);
    }

    @Override
    protected void initialized() {
        setBottomOptionVisible(getBottomOptionVisible());

        setHouseBaseInfo();
    }

    private void setBottomOptionVisible(boolean visible) {
        mTvBottomOption.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setHouseBaseInfo() {
        mTvHouseName.setText(mAuthority.communityName);
        mTvHouseNum.setText(mAuthority.position);
    }

    @OnClick(R.id.tv_sunshine_base_option_bottom)
    public void onClickBottom() {
        onBottomOnClick();
    }

    @Override
    public void onlineComplainResult(ComplainResp result, int requestType) {
        // Either result type ends the pull-to-refresh state.
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Pay results are not used by these screens.
     */
    @Override
    public void onlinePayResult(List<PayTypeInfo> infos) {

    }

    @Override
    public void onlineFixResult(OnlineFixResp resp, int requestType) {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void haveNoData(boolean isEmpty) {
        // With no data, the type caption and divider are hidden along with the list content.
        mTvTypeName.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mViewDivideLine.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void refreshFailed() {
        mRefreshLayout.setRefreshing(false);
    }
}
