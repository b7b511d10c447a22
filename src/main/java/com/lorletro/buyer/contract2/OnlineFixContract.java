/*
 * MVP contract for one online repair item. The presenter loads its detail and submits it by id,
 * and the view shows the detail and is told when the submission finishes.
 */
package com.lorletro.buyer.contract2;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.lorletro.buyer.bean.OnlineFixDetail;

public interface OnlineFixContract {
    interface OnlineFixView extends MvpView {
        void updateUI(OnlineFixDetail data);
        void onlineFixFinish();
    }

    interface OnlineFixPresenter extends MvpPresenter<OnlineFixView> {
        void loadDetail(String id);
        void submitFix(String id);

    }
}
