/*
 * Lists cart items that another screen passes as a serialized List under the CARTS extra. It sets
 * the title, finds the list, and attaches a ShoppingcartInfoAdapter only if the extra is there.
 */
package com.lorletro.buyer.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.ui.adapter.ShoppingcartInfoAdapter;

import java.util.List;

public class ShoppingcartInfoActivity extends TitleBarActivity {
    /**
     * The key callers must use when putting the cart list into the intent.
     */
    public static final String BUNDLEKEY_CARTS = "CARTS";

    @Override
    protected int getLayoutId() {
        return R.layout.a_shoppingcartinfo;
    }

    private ListView listview;

    @Override
    protected void setupViews() {
        Log.i("tag", "ShoppingcartInfoActivity   >>>   ");
        setMiddleTitle("\u5546\u54c1\u660e\u7ec6");
        listview = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initialized() {
        Intent intent = getIntent();
        @SuppressWarnings("unchecked")
        List carts = (List) intent.getSerializableExtra(BUNDLEKEY_CARTS);
        // With no extra, the list keeps no adapter and shows nothing.
        if (null != carts) {
            listview.setAdapter(new ShoppingcartInfoAdapter(mContext, carts));
        }
    }
}
