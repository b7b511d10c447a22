/*
 * Holds one product container; with no constructor of its own, the field stays null until a caller
 * binds it.
 */
package com.lorletro.buyer.ui.viewholder;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.lorletro.buyer.R;

public class PayOrderHolder {
    @BindView(R.id.v_products)
    public LinearLayout v_products;

}
