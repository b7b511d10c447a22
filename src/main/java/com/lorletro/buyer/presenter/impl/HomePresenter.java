/*
 * Loads the home page and then a second block of Sunshine data. The presenter passes itself to
 * HomePresenterImpl as the ApiCallback<HomePage>, so onSuccess, onMessage and onError receive the
 * home page result. A separate SunshineListener receives the second block. After any home page
 * success, even a null one, onSuccess calls onDismiss, which runs checkSunshine, so the second
 * request always follows a successful first one.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;

import com.lorletro.buyer.api.HomePresenterImpl;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.HomePage;
import com.lorletro.buyer.bean.SunshineHomeData;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.listener.CountListener;
import com.lorletro.buyer.view.HomeView;

public class HomePresenter implements ApiCallback<HomePage>, CountListener {
    private HomeView view;
    private com.lorletro.buyer.contract.HomePresenter model;
    private Context context;

    public HomePresenter(final Context context, final HomeView view) {
        this.context = context;
        this.view = view;
        this.model = new HomePresenterImpl(this, context);
        model.setSunshineListener(new HomePresenterImpl.SunshineListener() {
            @Override
            public void onSuccess(SunshineHomeData data) {
                // A null result is ignored here, while onFailed still refreshes the view with an
                // empty SunshineHomeData.
                if (data != null) {
                    view.refreshSunshineData(data);
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                view.refreshSunshineData(new SunshineHomeData());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onSelect(int cur) {
        // The index is sent as its decimal string; for example, cur 2 becomes "2".
        model.loadHomePage(context, cur + "");
    }

    @Override
    public void onDismiss() {
        model.checkSunshine(context);
    }

    @Override
    public void onSuccess(HomePage data) {
        view.hideLoading();
        if (data == null) {
            onError("");
        } else {
            view.refreshHomeData(data);
        }
        onDismiss();
    }

    @Override
    public void onMessage(String message) {
        view.showError(message,null);
    }

    @Override
    public void onError(String error) {
        view.showException(error);
    }
}
