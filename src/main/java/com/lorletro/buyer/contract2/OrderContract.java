/*
 * MVP contract for order lists. The presenter loads pay types, plus paged fix and complaint lists,
 * using parameter maps that callers build. The view receives each result (the paged ones with
 * their page number), a no-data signal with a boolean flag, and a refresh-failure notice.
 */
package com.lorletro.buyer.contract2;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.lorletro.buyer.bean.ComplainResp;
import com.lorletro.buyer.bean.OnlineFixResp;
import com.lorletro.buyer.bean.PayTypeInfo;

import java.util.List;
import java.util.Map;

public interface OrderContract {
    interface OrderView extends MvpView {
        void onlinePayResult(List<PayTypeInfo> data);
        void onlineFixResult(OnlineFixResp data,int page);
        void onlineComplainResult(ComplainResp data,int page);
        void haveNoData(boolean isType);
        void refreshFailed();
    }

    interface OrderPresenter extends MvpPresenter<OrderView> {
        void loadPayTypes(Map<String, String> param);
        void loadFixes(Map<String, String> param,int page);
        void loadComplains(Map<String, String> param,int page);

    }
}
