/*
 * Runs the launch screen. startLaunch enables event encryption and the user session, then tells
 * the view that launching has started and to read its extra data. After a 3000 ms delay it sends
 * the user to the store, starts the service for the current user if needed, and finishes the
 * launch.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;
import android.os.Handler;

import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.api.ServiceStarter;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.view.LaunchView;

public class SplashPresenter {

    private Context context;
    private ServiceStarter model;
    private LaunchView view;

    public SplashPresenter(Context context, LaunchView view) {
        this.context = context;
        model = new ServiceStarter();
        this.view = view;
    }

    public void startLaunch() {
        EventTracker.enableEncryption();
        UserSession.setEnabled(true);

        view.launching();
        view.getxtraData();

        // A Handler built with no arguments binds to the calling thread's Looper. startLaunch must
        // therefore run on a thread that has one, and run() executes on that same thread.
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {
                boolean isFirstLoad = true;
                if(isFirstLoad){
                    view.gotoStore();
                    model.startServiceIfNeeded(context, UserSession.getUser());
                } else {
                    view.gotoGuide();
                }

                view.launchFinish();
            }

        }, 3000);

    }
}
