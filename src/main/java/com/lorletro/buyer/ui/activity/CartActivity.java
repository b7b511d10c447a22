/*
 * Hosts a CartFragment, set with setBack(true), in the cart container, and asks BQService to sync
 * the current user's cart every time the screen resumes. As a result, returning to this screen
 * always starts a cart sync.
 */
package com.lorletro.buyer.ui.activity;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.service.BQService;
import com.lorletro.buyer.ui.fragment.CartFragment;

public class CartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.a_cartlist;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initialized() {
        CartFragment fragment1= new CartFragment();
        fragment1.setBack(true);
        addFragment(R.id.cart, fragment1, "cart");
    }
    @Override
    public void onResume() {
        super.onResume();
        BQService.syncCart(getApplicationContext(), UserSession.getUserId());
    }
}
