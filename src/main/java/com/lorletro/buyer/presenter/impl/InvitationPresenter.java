/*
 * Loads invitation info for an item and shows it in the invite view. onItemClick shows progress
 * and requests the info for the given int. A non-null result updates the view. A null result, a
 * server message or an error all go to view.onError.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;

import com.lorletro.buyer.contract.InvitionApi;
import com.lorletro.buyer.api.InvitionApiImpl;
import com.lorletro.buyer.bean.InvitionInfo;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.listener.ItemClickListener;
import com.lorletro.buyer.view.InviteView;

public class InvitationPresenter implements ItemClickListener {

    private InviteView view;
    private InvitionApi model;
    private Context context;

    public InvitationPresenter(Context context, InviteView view) {
        this.view = view;
        this.context = context;
        this.model = new InvitionApiImpl();
    }

    @Override
    public void onItemClick(Context c, int data) {
        view.showProgess();
        // The request uses the context stored by the constructor, not the one passed to
        // onItemClick.
        model.loadInvitionInfo(context, data, new ApiCallback<InvitionInfo>() {
            @Override
            public void onSuccess(InvitionInfo invitionInfo) {
                if (invitionInfo != null) {
                    view.updateInviteInfo(invitionInfo);
                } else {
                    view.onError("");
                }

            }

            @Override
            public void onMessage(String message) {
                view.onError(message);
            }

            @Override
            public void onError(String error) {
                view.onError(error);
            }
        });
    }

}
