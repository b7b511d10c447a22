/*
 * Declares five methods without a parent interface; besides the count update, one takes an int
 * state with a message.
 */
package com.lorletro.buyer.view;

public interface MainView {
    //显示购物车数量
    void updateShoppingCartNum(int num);
    void switchState(int state,String message);

    void exitApp();
    void initModule();
    void initReceiver();
}
