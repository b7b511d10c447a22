/*
 * Manages a search screen made of three parts: keyword history stored through SearchHistoryDao,
 * autocomplete suggestions from SearchApi shown in a StringArrayAdapter, and a hot-tags layer
 * loaded over HttpClient. initData must run before search, clearHistory or onQueryChanged, since
 * it creates historyModel and searchModel. Two flags decide what the view shows. hasHotTags comes
 * from the last hot-tags request. isInputEmpty comes from the last query change. Together they
 * choose between the suggestion list and the clear button with the hot-tags layer.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.HotSearchTag;
import com.lorletro.buyer.bean.HotSerach;
import com.lorletro.buyer.constants.RecommendConstants;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.dao.SearchHistoryDao;
import com.lorletro.buyer.api.SearchApi;
import com.lorletro.buyer.contract.ResultListeners.ListResultListener;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.ui.activity.SearchResultActivity;
import com.lorletro.buyer.ui.adapter.StringArrayAdapter;
import com.lorletro.buyer.view.HotSearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter implements ListResultListener {

    private Context context;
    private HotSearchView view;
    private StringArrayAdapter adapter;

    /**
     * Cached history. It is null until initData runs, and clearHistory replaces it with an empty
     * list.
     */
    private List<String> keywords = null;
    private SearchHistoryDao historyModel = null;
    /**
     * True only after the latest hot-tags request returned at least one non-empty tag. Each view
     * state that can show the hot-tags layer passes this flag.
     */
    private  boolean hasHotTags = false;

    private SearchApi searchModel;
    /**
     * Lets onSuccess ignore suggestions that arrive after the input was emptied.
     */
    private boolean isInputEmpty = true;

    public SearchPresenter(Context context, HotSearchView view, StringArrayAdapter adapter) {
        this.context = context;
        this.view = view;
        this.adapter = adapter;
    }

    public void search(String word) {
        if(!TextUtils.isEmpty(word)) {
            // Writes a static shared field, so the change is seen beyond this presenter.
            RecommendConstants.recommendGoodsType = "search_goods";
            historyModel.addKeyword(word);
            // Reloads the list after adding, so the cached keywords match stored history,
            // including this word.
            keywords = historyModel.getKeywords();
            SearchResultActivity.search(context, word);
            EventTracker.reportNamedEvent(context, "search", word);
            view.setEditKeyWord(word);
        } else {
            ToastUtils.showToast(context, "请输入关键词");
        }
    }

    public void initData() {
        historyModel = new SearchHistoryDao(context);
        keywords = historyModel.getKeywords();
        searchModel = new SearchApi(context);
        updateClearButton();
    }

    public void clearHistory() {
        keywords = new ArrayList<>();
        historyModel.clearKeywords();
        view.hideClear();
    }

    public void updateClearButton() {
        // The clear button shows only when history has entries. The hot-tags layer is set in both
        // cases.
        if (keywords == null || keywords.isEmpty()) {
            view.hideClear();
        } else {
            view.showClear();
        }
        view.showHotTagsLayer(hasHotTags);
    }

    public void onQueryChanged(String newText) {
        if (!TextUtils.isEmpty(newText)) {
            isInputEmpty = false;
            searchModel.autoSuggest(newText, this);
        } else {
            isInputEmpty = true;
            // Empty input drops the old suggestions and returns to the history and hot-tags state.
            adapter.clear();
            view.showClear();
            view.showHotTagsLayer(hasHotTags);
        }
    }

    public void loadHotTags() {
        HttpClient.getHotSearch(context.toString(), new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String url, BaseResponse response) {
                super.onHttpRequestSuccess(url, response);
                // Casts the response data to HotSerach. convertHotTags skips empty strings, so a
                // response that holds only blank entries counts as having no tags.
                List<HotSearchTag> hotSerachList = convertHotTags((HotSerach) response.getData());
                if (hotSerachList.size() > 0) {
                    hasHotTags = true;
                    view.showHotTagsLayer(hasHotTags);
                    view.undateHotSearchList(hotSerachList);
                } else {
                    hasHotTags = false;
                    view.showHotTagsLayer(hasHotTags);
                }
            }

            @Override
            public void onHttpRequestFailed(String url, BaseResponse response) {
                super.onHttpRequestFailed(url, response);
                // A failed request hides the layer and resets the flag, so later view updates also
                // keep the layer hidden.
                hasHotTags = false;
                    view.showHotTagsLayer(hasHotTags);
            }
        });
    }

    @Override
    public void onSuccess(List<String> data) {
        // Example: the user types "ab" and clears the field before the reply arrives. isInputEmpty
        // is then true, so the adapter is left untouched and the history state is shown again.
        if (!isInputEmpty) {
            adapter.setItems(data);
            view.hideClear();
            view.showHotTagsLayer(false);
        } else {
            view.showClear();
            view.showHotTagsLayer(hasHotTags);
        }
    }

    @Override
    public void onDone() {
        view.showHotTagsLayer(hasHotTags);
    }

    public List<String> getKeywords() {
        // Returns an empty list instead of null when initData has not run.
        return keywords != null ? keywords : new ArrayList<String>(){};
    }

    /**
     * Lists custom tags first, marked isHotTag true, then real tags marked false, keeping each
     * group's order and skipping empty entries. Example: custom ["a", ""] and real ["b"] give a
     * (hot) then b (not hot).
     */
    private  List<HotSearchTag> convertHotTags(HotSerach hotSerach){
        List<HotSearchTag> hotSerachList = new ArrayList<HotSearchTag>();
        HotSearchTag hotSearchTag;
        for(String customKey :hotSerach.custom_hot_search){
                if(!TextUtils.isEmpty(customKey)){
                    hotSearchTag = new HotSearchTag();
                    hotSearchTag.tagName = customKey;
                    hotSearchTag.isHotTag = true;
                    hotSerachList.add(hotSearchTag);
            }
        }

        for(String realKey :hotSerach.real_hot_search){
                if(!TextUtils.isEmpty(realKey)){
                    hotSearchTag = new HotSearchTag();
                    hotSearchTag.tagName = realKey;
                    hotSearchTag.isHotTag = false;
                    hotSerachList.add(hotSearchTag);
            }
        }
        return  hotSerachList;
    }


}
