/*
 * Loads recommended products page by page. Scroll events are forwarded to SelectedProductApi,
 * which was given this presenter as its ResultCallback and replies through onResult. The case code
 * decides whether the view's list is replaced or extended.
 */
package com.lorletro.buyer.presenter.impl;

import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.callback.ResultCallback;
import com.lorletro.buyer.contract.EventListener;
import com.lorletro.buyer.api.SelectedProductApi;
import com.lorletro.buyer.listener.ScrollListener;
import com.lorletro.buyer.view.RecommendationView;

import java.util.List;

public class RecommendationPresenter implements ResultCallback<List<Product>>, ScrollListener {

    private RecommendationView view;
    private EventListener model;

    public RecommendationPresenter(RecommendationView view) {
        this.view = view;
        model = new SelectedProductApi(this);
    }

    @Override
    public void onResult(int caseCode, List<Product> result) {
        // 266 replaces the list, 276 appends more items
        if (caseCode == 266) {
            view.refreshRecommendationData(result);
        } else if (caseCode == 276) {
            view.addMoreRecommendationData(result);
        }
        // Loading and error indicators are hidden for every case code, including ones that change
        // no data.
        view.hideLoading();
        view.hideError();
    }

    @Override
    public void onScroll(int id, int pageIndex, int pageSize, boolean isScrollToBottom) {
        view.hideLoading();
        view.hideError();
        // The numeric id is turned into a String and passed as both the first and the last
        // argument.
        model.onEvent(id+"",pageIndex,pageSize,id+"");
    }
}
