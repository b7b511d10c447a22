/*
 * Holds the views of an order-entry screen (address block, product container,
 * shell/price/coupon/shipping rows, a note field and a commit button), looked up from one layout.
 * The constructor binds every field through ButterKnife, so each field stays null until binding
 * has run. showProducts then fills the product container with a fresh product view for a given
 * list.
 */
package com.lorletro.buyer.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.widgets.ProductsView2;

import java.util.List;

public class BeforeOrderHolder {
    @BindView(R.id.root)
    public View root;
    @BindView(R.id.v_addrerror)
    public View v_addrerror;
    @BindView(R.id.v_selectaddr)
    public View v_selectaddr;
    @BindView(R.id.tv_name)
    public TextView tv_addr_name;
    @BindView(R.id.tv_phone)
    public TextView tv_addr_phone;
    @BindView(R.id.tv_detail)
    public TextView tv_addr_detail;

    @BindView(R.id.v_products)
    public LinearLayout v_products;

    @BindView(R.id.tv_available_shell)
    public TextView tv_available_shell;
    @BindView(R.id.tv_shell_des)
    public TextView tv_shell_des;
    @BindView(R.id.bt_switch_shell)
    public ImageView bt_switch_shell;
    @BindView(R.id.tv_price_amount)
    public TextView tv_price_amount;
    @BindView(R.id.tv_price_credits)
    public TextView tv_price_credits;
    @BindView(R.id.tv_coupon)
    public TextView tv_coupon;
    @BindView(R.id.tv_paytype)
    public TextView tv_paytype;
    @BindView(R.id.tv_shippings)
    public TextView tv_shippings;
    @BindView(R.id.tv_price_shipping)
    public TextView tv_price_shipping;
    @BindView(R.id.tv_price_coupon)
    public TextView tv_price_coupon;
    @BindView(R.id.tv_payprice)
    public TextView tv_payprice;
    @BindView(R.id.et_note)
    public EditText et_note;
    @BindView(R.id.bt_commit)
    public Button bt_commit;

    /**
     * ButterKnife.bind finds BeforeOrderHolder_ViewBinding for this class and fills every
     * annotated field from the given view, throwing if any listed id is missing.
     */
    public BeforeOrderHolder(View view) {
        ButterKnife.bind(this, view);
    }

    /**
     * Clears the container first, so repeated calls replace the product view instead of stacking
     * another one. A new ProductsView2 is built on each call and is attached to the container
     * before its products are set.
     */
    public void showProducts(Context context, List<Product> carts) {
        v_products.removeAllViews();
        ProductsView2 productsView = new ProductsView2(context);
        v_products.addView(productsView);
        productsView.setProducts(carts);
    }

}
