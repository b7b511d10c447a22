/*
 * Routes two broadcast actions to two separate, optional listeners. The cart-data-finished action
 * goes to the cart listener together with its intent, and the new-shopping-data action goes to the
 * data listener without it. The cart listener is fixed at construction, while the data listener
 * can be set or replaced at any time through setDataListener.
 */
package com.lorletro.buyer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ShoppingCartReceiver extends BroadcastReceiver {

    public static interface ShoppingCartListener {
        public void onShoppingCartFinish(Intent intent);
    }

    public static interface ShoppingDataListener {
        public void onShoppingDataRefresh();
    }

    private ShoppingCartListener cartListener;
    ShoppingDataListener dataListener;

    public ShoppingCartReceiver() {

    }

    public ShoppingCartReceiver(ShoppingCartListener listener) {
        cartListener = listener;
    }

    public void setDataListener(ShoppingDataListener dataListener) {
        this.dataListener = dataListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Any other action is ignored, and each notify method checks its listener for null, so a
        // receiver built with no listeners simply drops both actions.
        if (action.equals("com.lorletro.buyer.receiver.shoppingcart.getdata.finish")) {
            notifyShoppingCartFinish(intent);
        } else if (action.equals("com.lorletro.buyer.receiver.shoppingdata.new")) {
            notifyShoppingDataRefresh(intent);
        }
    }

    private void notifyShoppingDataRefresh(Intent intent) {
        if (dataListener != null) {
            dataListener.onShoppingDataRefresh();
        }
    }

    private void notifyShoppingCartFinish(Intent intent) {
        if (cartListener != null) {
            cartListener.onShoppingCartFinish(intent);
        }
    }

}
