/*
 * Runs the search screen, where every way of picking a keyword ends in SearchPresenter.search: the
 * typed field through the button or the keyboard's search action, a tap on a suggestion row, a
 * history tag, or a hot tag. Each edit to the field is passed to the presenter's onQueryChanged.
 * The presenter then drives the screen through the HotSearchView callbacks, which switch between
 * the history panel and the suggestion list, show hot tags and set the field text. The presenter
 * and the list share mSearchAdapter, so rows the presenter puts in are the rows onItemClick reads
 * by position.
 */
package com.lorletro.buyer.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.util.log.Logger;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HotSearchTag;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.presenter.impl.SearchPresenter;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.ui.adapter.StringArrayAdapter;
import com.lorletro.buyer.ui.adapter.FlowLabelAdapter;
import com.lorletro.buyer.view.HotSearchView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, TextView.OnEditorActionListener
        , HotSearchView {
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.bt_clear)
    View bt_clear;
    @BindView(R.id.rl_search_history)
    View mSearchHistoryView;
    @BindView(R.id.tfl_search_history)
    TagFlowLayout mHistoryFlowLayout;
    @BindView(R.id.tv_search_hot_title)
    TextView mTvHotTitle;
    @BindView(R.id.tfl_search_hot)
    TagFlowLayout mHotFlowLayout;
    @BindView(R.id.view_divider)
    View mDividerView;

    /**
     * Set only in initialized; every click handler, tag listener and afterTextChanged dereference
     * it.
     */
    private SearchPresenter mSearchPresenterImp;
    private FlowLabelAdapter mHistoryTagAdapter;
    /**
     * Holds the full, untrimmed text from the last edit and starts empty.
     */
    private String searchKey = "";
    /**
     * Created with the activity itself as context and handed both to the presenter and to
     * mListview, so both work on one set of rows.
     */
    private StringArrayAdapter mSearchAdapter = new StringArrayAdapter(this);

    @Override
    protected int getLayoutId() {
        return R.layout.a_search;
    }

    @OnClick(R.id.bt_back)
    public void bt_back() {
        finish();
    }

    @OnClick(R.id.bt_clear)
    public void clear() {
        // Only asks the presenter; any change to the history panel comes back through the view
        // callbacks.
        mSearchPresenterImp.clearHistory();
    }

    @OnClick(R.id.btn_search)
    public void search() {
        // Trimmed so outer spaces are not part of the keyword, e.g. "  shoes " becomes "shoes"; an
        // empty result is still passed to the presenter.
        String keyStr = et_search.getText().toString().trim();
        mSearchPresenterImp.search(keyStr);
    }

    @Override
    protected void setupViews() {
        et_search.setOnEditorActionListener(this);
        et_search.addTextChangedListener(this);
    }

    @Override
    protected void initialized() {
        // The presenter is built before the list gets its adapter and before initData, so later
        // calls and listeners find it set.
        mSearchPresenterImp = new SearchPresenter(this, this, mSearchAdapter);
        mListview.setAdapter(mSearchAdapter);
        mSearchPresenterImp.initData();
        mListview.setOnItemClickListener(this);
        mHotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position indexes the adapter set in undateHotSearchList, whose items are
                // HotSearchTag, so the cast holds.
                HotSearchTag tag = (HotSearchTag) mHotFlowLayout.getAdapter().getItem(position);
                mSearchPresenterImp.search(tag.tagName);
                return false;
            }
        });
        mSearchPresenterImp.loadHotTags();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row from the shared adapter. Only searches started from this list are reported
        // to EventTracker, and they are reported after the search call.
        String keyword = mSearchAdapter.getItem(position);
        mSearchPresenterImp.search(keyword);
        //搜索关键字统计
        EventTracker.reportNamedEvent(mContext, "search_key", keyword);
    }


    // 监听回车键，要获取顾客的输入值，进行查询
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a search. True is still returned for every action id, so
        // the event counts as handled even when nothing happens.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = et_search.getText().toString().trim();
            mSearchPresenterImp.search(keyword);
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Also runs when setEditKeyWord calls setText, so the presenter hears programmatic changes
        // as well as typing.
        searchKey = s.toString();
        Logger.debug("search", searchKey);
        mSearchPresenterImp.onQueryChanged(searchKey);
    }


    @Override
    public void showClear() {
        // The history panel appears only when saved keywords exist, and its tags are rebuilt each
        // time. The suggestion list is hidden in both cases.
        if (mSearchPresenterImp.getKeywords().size() > 0) {
            mSearchHistoryView.setVisibility(View.VISIBLE);
            resetHistoryTagAdapter();
        }
        mListview.setVisibility(View.GONE);
    }

    @Override
    public void hideClear() {
        mSearchHistoryView.setVisibility(View.GONE);
        mListview.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHotTagsLayer(boolean flage) {
        mHotFlowLayout.setVisibility(flage ? View.VISIBLE : View.GONE);
        mTvHotTitle.setVisibility(flage ? View.VISIBLE : View.GONE);
        // Reads the history panel's current visibility, so showClear or hideClear has to run first
        // for the divider to match. The divider shows only when both sections are visible.
        mDividerView.setVisibility((flage && mSearchHistoryView.getVisibility() == View.VISIBLE) ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public void undateHotSearchList(List<HotSearchTag> hotTags) {
        // A new adapter is built on every update. Tags with isHotTag get the highlighted
        // background; others keep the layout's default look.
        mHotFlowLayout.setAdapter(new TagAdapter<HotSearchTag>(hotTags) {

            @Override
            public View getView(FlowLayout parent, int position, HotSearchTag mTag) {
                View view = View.inflate(mContext, R.layout.text_lable, null);
                TextView textView = (TextView) view.findViewById(R.id.text);
                if (mTag.isHotTag) {
                    textView.setBackgroundResource(R.drawable.shape_yellow_bg_gray_border);
                }
                textView.setText(mTag.tagName);
                return view;
            }
        });
    }


    @Override
    public void setEditKeyWord(String keyword) {
        et_search.setText(keyword);
        // Puts the cursor after the last character, e.g. "shoe" gives selection 4.
        et_search.setSelection(keyword.length());
    }

    //跟新搜索历史列表
    private void resetHistoryTagAdapter() {
        // Built over the presenter's current keyword list. The click handler reads
        // getKeywords().get(position) at tap time, so that list must still match the tags shown.
        mHistoryTagAdapter = new FlowLabelAdapter(mContext, mSearchPresenterImp.getKeywords());
        mHistoryFlowLayout.setAdapter(mHistoryTagAdapter);
        mHistoryFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                mSearchPresenterImp.search(mSearchPresenterImp.getKeywords().get(position));
                return false;
            }
        });
    }


}
