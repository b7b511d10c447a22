/*
 * Shows the message thread of one complaint as a paged list and lets the user either add to it or
 * close it. setupViews reads the complaint from the launching intent and wires load-more to
 * advance pageNum and fetch again. initialized attaches the adapter and hides the bottom option
 * bar when the complaint's status is 10. Each onResume resets pageNum to 1 and refetches, so page
 * 1 replaces the list and every later page is appended to it. A message row shows a horizontal
 * strip of its images, and tapping one opens a preview starting at that image.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.Complain;
import com.lorletro.buyer.bean.ComplainDetail;
import com.lorletro.buyer.bean.ComplainDetailItemMsg;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.ImagePreviewUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.ui.activity.sunshine.adapter.ImagePreviewAdapter;
import com.lorletro.buyer.util.NavigationUtil;
import com.lorletro.buyer.widgets.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SsComplainDetailActivity extends TitleBarActivity {

    @BindView(R.id.rv_sunshine_onlinecomplain_detail)
    RecyclerView mRecyclerView;

    /**
     * Page to request next: onResume resets it to 1 and load-more raises it before each fetch, so
     * its value decides whether a response replaces or extends the list.
     */
    private int pageNum = 1;

    private Complain mComplain;

    /**
     * Binds one message row: text, author name and time, plus an image strip whose adapter is
     * rebuilt from the item's own image list on every bind.
     */
    private BaseQuickAdapter<ComplainDetailItemMsg, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<ComplainDetailItemMsg, BaseViewHolder>(R.layout.item_sunshine_complain_detail_message) {
                @Override
                protected void convert(BaseViewHolder helper, ComplainDetailItemMsg item) {
                    helper.setText(R.id.tv_sunshine_complain_detail_item_content, item.detail);
                    helper.setText(R.id.tv_sunshine_complain_detail_item_name, item.userName);
                    helper.setText(R.id.tv_sunshine_complain_detail_item_time, item.createTimeDesc);

                    HorizontalListView listView = (HorizontalListView) helper.getView(R.id.hlv_sunshine_complain_detail_item_pics);

                    // Rows are recycled, so visibility is set in both branches; a null or empty
                    // image list hides the strip with GONE so a reused row does not keep an
                    // earlier item's pictures.
                    if(item.list != null && item.list.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(new ImagePreviewAdapter(SsComplainDetailActivity.this,
                                getImages(item.list)));
                        // The tapped position is passed as the dialog's start index into the same
                        // URL list the strip shows, so preview and thumbnails line up.
                        listView.setOnItemClickListener((parent, view, position, id) -> {
                            ImagePreviewUtils.showPicsDialog(SsComplainDetailActivity.this, getImages(item.list), position);
                        });
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * Maps each image to its url in the same order; an empty input gives an empty list.
     */
    private List<String> getImages(List<ComplainDetailItemMsg.Image> list) {
        List<String> imgs = new ArrayList<>();
        for (ComplainDetailItemMsg.Image img : list) {
            imgs.add(img.url);
        }
        return imgs;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_onlinecomplain_detail;
    }

    @Override
    protected void setupViews() {
        // The complaint must be present here because initialized, requestComplainDetail and
        // finishCommit all read its fields.
        mComplain = getIntent().getParcelableExtra("data_obj_second");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Increments before fetching, so after page 1 is shown the next scroll to the end asks for
        // page 2.
        mAdapter.setOnLoadMoreListener(() -> {
            pageNum ++;
            requestComplainDetail();
        }, mRecyclerView);
    }

    @Override
    protected void initialized() {
        setTitle(R.string.sunshine_onlinecomplain_apply);

        mRecyclerView.setAdapter(mAdapter);

        if(mComplain.status == 10) {
            hideBottomOptionView();
        }
    }

    /**
     * Sends complaintId, page and a fixed size of 10 as string parameters; on success page 1
     * replaces the adapter data and later pages append, then load-more is re-armed.
     */
    public void requestComplainDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("complaintId", mComplain.complaintId + "");
        map.put("page", pageNum + "");
        map.put("size", "10");
        HttpClient.requestGet(getRequestUnicode(), "/sunshine/api/web/complaint/detail/list", map, new HttpCallback2<ComplainDetail>() {
            @Override
            public void onHttpRequestSuccess(String tag, BaseResponse<ComplainDetail> response) {
                if(pageNum == 1) {
                    mAdapter.setNewData(response.getData().list);
                } else {
                    mAdapter.addData(response.getData().list);
                }
                mAdapter.loadMoreComplete();
                // For example, a response with next equal to 0 turns further loading off; any
                // non-zero value keeps it on.
                mAdapter.setEnableLoadMore(response.getData().next != 0);
            }
        });
    }

    @OnClick(R.id.tv_sunshine_onlinecomplain_detail_continue)
    public void continueCommit() {
        // Forwards the same intent extras, so the apply screen receives the same complaint object.
        NavigationUtil.startActivity(this, SsComplainApplyActivity.class, getIntent().getExtras());
    }

    @OnClick(R.id.tv_sunshine_onlinecomplain_detail_finish)
    public void finishCommit() {
        Map<String, String> map = new HashMap<>();
        map.put("complaintId", mComplain.complaintId + "");
        // Posts only the complaint id; on success it shows a toast and hides the bottom bar,
        // removing both the continue and finish options from this screen.
        HttpClient.requestPost(getRequestUnicode(), "/sunshine/api/web/complaint/finish", map, new HttpCallback2() {
            @Override
            public void onHttpRequestSuccess(String tag, BaseResponse response) {
                super.onHttpRequestSuccess(tag, response);
                ToastUtils.showToast(getApplicationContext(), "结束投诉");
                hideBottomOptionView();
            }
        });
    }

    private void hideBottomOptionView() {
        findViewById(R.id.ll_sunshine_onlinecomplain_detail_bottom).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before the fetch makes the response replace the list, which refreshes the
        // thread each time the screen returns to the front.
        pageNum = 1;
        requestComplainDetail();
    }
}
