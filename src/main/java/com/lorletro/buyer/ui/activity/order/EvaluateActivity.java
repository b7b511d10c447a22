/*
 * Lets the buyer rate a finished order. It reads the Order from the "data" extra and fetches the
 * comment tags for that order, grouped by star score. Whenever the rating changes it shows the
 * tags for the current whole-star score. On commit it posts the score, the selected tag ids and
 * the text, then closes with RESULT_OK. mStarComments is filled asynchronously, so showTags is
 * called again when the tags arrive in order to catch a rating given earlier.
 */
package com.lorletro.buyer.ui.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.bean.ServiceTag;
import com.lorletro.buyer.bean.StarComment;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.ui.adapter.MultipleTagsAdapter;
import com.lorletro.buyer.util.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评价订单; "data" holds the Order. The tags offered follow the star score given.
 */
public class EvaluateActivity extends TitleBarActivity {

    /**
     * Set once in initialized. Both requests read order_id from it, and the screen closes before
     * any use if the extra is missing.
     */
    private Order mOrder;
    private RatingBar rb_star;
    private EditText et_content;
    private MultipleTagsAdapter mTagsAdapter;
    /**
     * Null until loadTags succeeds. Until then showTags hands the adapter an empty list, so no
     * tags can be chosen.
     */
    private List<StarComment> mStarComments;

    @Override
    protected int getLayoutId() {
        return R.layout.a_evaluate;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle(getString(R.string.to_evaluate));
        rb_star = (RatingBar) findViewById(R.id.rb_evaluate_star);
        et_content = (EditText) findViewById(R.id.et_evaluate_content);
        GridView gv_tags = (GridView) findViewById(R.id.gv_evaluate_tags);
        mTagsAdapter = new MultipleTagsAdapter(mContext);
        gv_tags.setAdapter(mTagsAdapter);
        gv_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection is held by the adapter. commitEvaluate later reads it back through
                // getSelectedItems.
                mTagsAdapter.toggleSelection(position);
            }
        });
        rb_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so a rating of 3.5 shows the tags whose
                // service_score is 3.
                showTags((int) rating);
            }
        });
        findViewById(R.id.bt_evaluate_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitEvaluate();
            }
        });
    }

    @Override
    protected void initialized() {
        mOrder = (Order) getIntent().getSerializableExtra("data");
        // Without an order, neither the tag request nor the commit can build its order_id, so the
        // screen shows a toast and closes.
        if (mOrder == null) {
            showToast("订单不存在");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_evaluate_ordersn)).setText("订单号：" + mOrder.order_sn);
        loadTags();
    }

    /**
     * 每个星级对应的服务标签
     */
    private void loadTags() {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("order_id", mOrder.order_id + "");
        HttpHelper.getWithCommonParams(mContext, "https://api.shop.example/order/commentTags.json", params,
                new ResultResponseHandler(mContext, new ResultResponseHandler.NoOpResultCallback() {
                    @Override
                    public void handleSuccResp2(int requestCode, String result) {
                        mStarComments = StarComment.parseStatComment(result);
                        // The user may have rated before this response arrived. Re-applying the
                        // current rating shows the matching tags right away.
                        showTags((int) rb_star.getRating());
                    }
                }));
    }

    private void showTags(int score) {
        List<ServiceTag> tags = new ArrayList<>();
        if (mStarComments != null) {
            for (StarComment comment : mStarComments) {
                // Only an exact score match counts. Several entries with the same score are merged
                // into one list, and entries without tags are skipped.
                if (comment.service_score == score && comment.tag != null) {
                    tags.addAll(comment.tag);
                }
            }
        }
        // The whole tag list is replaced on every rating change, not appended to.
        mTagsAdapter.setItems(tags);
    }

    private void commitEvaluate() {
        int score = (int) rb_star.getRating();
        // A zero rating, meaning no stars chosen, blocks the commit with a prompt.
        if (score <= 0) {
            showToast("请选择评分");
            return;
        }
        StringBuilder tagIds = new StringBuilder();
        for (ServiceTag tag : mTagsAdapter.getSelectedItems()) {
            // Builds a comma-separated id list: selected tags with ids 4 and 7 give "4,7", and no
            // selection gives "".
            if (tagIds.length() > 0) {
                tagIds.append(",");
            }
            tagIds.append(tag.tag_id);
        }
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", UserSession.getUserId());
        params.put("order_id", mOrder.order_id + "");
        params.put("service_score", score + "");
        params.put("tag", tagIds.toString());
        // The text is trimmed and may be empty. Only the star score is required.
        params.put("content", et_content.getText().toString().trim());
        EventTracker.reportSimpleEvent(mContext, "o_evaluate");
        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/order/comment.json", params,
                new ResultResponseHandler(mContext, new ResultResponseHandler.NoOpResultCallback() {
                    @Override
                    public void onStart(int requestCode) {
                        showDialogLoading();
                    }

                    @Override
                    public void onFinish(int requestCode) {
                        showContent();
                    }

                    @Override
                    public void handleSuccResp2(int requestCode, String result) {
                        showToast("评价成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void handleFailResp(int requestCode, String errmsg, int errcode) {
                        // The server's message is preferred, and a fixed failure text is used when
                        // it is empty.
                        showToast(TextUtils.isEmpty(errmsg) ? "评价失败" : errmsg);
                    }

                    @Override
                    public void handleFail(int requestCode) {
                        showToast("请稍后再试");
                    }
                }));
    }
}
