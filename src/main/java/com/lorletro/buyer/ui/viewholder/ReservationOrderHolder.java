/*
 * Holds the views of an order screen with an address block and a RecyclerView of cart items. The
 * constructor binds them all from one layout through ButterKnife.
 */
package com.lorletro.buyer.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;

public class ReservationOrderHolder {
    @BindView(R.id.root)
    public View root;

    @BindView(R.id.v_selectaddr)
    public View v_selectaddr;
    @BindView(R.id.v_addrerror)
    public View v_addrerror;
    @BindView(R.id.tv_name)
    public TextView tv_addr_name;
    @BindView(R.id.tv_phone)
    public TextView tv_addr_phone;
    @BindView(R.id.tv_detail)
    public TextView tv_addr_detail;

    @BindView(R.id.rv_carts)
    public RecyclerView rv_carts;

    /**
     * Binding throws if any listed id is missing or rv_carts is not a RecyclerView. Until it runs,
     * every field is null.
     */
    public ReservationOrderHolder(View view) {
        ButterKnife.bind(this, view);
    }

}
