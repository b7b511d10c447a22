/*
 * Handles two events from the category screen through ProductApi: an integer code loads categories
 * and a string loads sort options. Both requests work the same way. The view is told before the
 * request is sent. Then, on any outcome, the loading indicator is hidden and the view gets either
 * the data, a server message or an error text.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;

import com.lorletro.buyer.api.ProductApi;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.bean.Sorts;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.listener.ValueListener;
import com.lorletro.buyer.view.CategoryView;

import java.util.List;

public class CategoryPresenter implements ValueListener {

    private CategoryView view;
    private ProductApi model;
    private Context context;

    public CategoryPresenter(CategoryView view, Context context) {
        this.view = view;
        this.context = context;
        this.model = new ProductApi();
    }

    @Override
    public void onCode(int code) {
        // The view gets the same code before the request is sent, so it can act before any
        // callback arrives.
        view.beforeGetCategory(code);
        model.loadCategories(code, new ApiCallback<Category>() {
            @Override
            public void onSuccess(Category categories) {
                view.hideLoading();
                view.refreshCategory(categories);
            }

            @Override
            public void onMessage(String message) {
                view.hideLoading();
                view.showError(message,null);
            }

            @Override
            public void onError(String error) {
                // The exception is shown before the loading indicator is hidden, which is the
                // reverse of the other two branches.
                view.showException(error);
                view.hideLoading();
            }
        });
    }


    @Override
    public void onMessage(String message) {
        // The incoming string is the key passed to loadSorts, and clearSorts receives that same
        // string before the request is sent.
        view.clearSorts(message);
        model.loadSorts(message, new ApiCallback<List<Sorts>>() {
            @Override
            public void onSuccess(List<Sorts> sorts) {
                view.hideLoading();
                view.setSorts(sorts);
            }

            @Override
            public void onMessage(String message) {
                view.hideLoading();
                view.showError(message,null);
            }

            @Override
            public void onError(String error) {
                view.showException(error);
                view.hideLoading();
            }
        });
    }

}
