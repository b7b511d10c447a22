package com.lorletro.buyer.contract2;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.lorletro.buyer.bean.MultiUserAddress;
import com.lorletro.buyer.common.base.BaseView;

import java.util.List;

public interface AddressContract {

    /**
     * Receives the full address list; showErrorView toggles the error state with its message.
     */
    interface AddressView extends BaseView {
        void updateAddress(List<MultiUserAddress>list);

        void showErrorView(String message,boolean isShow);
    }
    interface AddressPresenter extends MvpPresenter<AddressView> {

        void loadAddresses();

        /**
         * Loads the addresses an order can ship to, for the sellers whose ids are given in one
         * string.
         */
        void loadOrderAddresses(String sellerIds);

    }
}
