/*
 * Holds an order's status, id, time, address, price, payment, shipping and remarks views, bound by
 * ButterKnife from the @BindView ids. It can also rebuild the product area from a product list.
 */
package com.lorletro.buyer.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.widgets.ProductsView2;

import java.util.List;

public class ToPayActivityHolder {
  @BindView(R.id.tv_status)
  public TextView tv_status;
  @BindView(R.id.tv_orderid)
  public TextView tv_orderid;
  @BindView(R.id.tv_time)
  public TextView tv_time;
  @BindView(R.id.tv_name)
  public TextView tv_addr_name;
  @BindView(R.id.tv_phone)
  public TextView tv_addr_phone;
  @BindView(R.id.tv_detail)
  public TextView tv_addr_detail;
  @BindView(R.id.v_products)
  public LinearLayout v_products;

  /**
   * Field names differ from ids here: tv_goodsprice fills tv_price_amount, and the fee, coupon,
   * credit and order-amount ids fill the other price fields.
   */
  @BindView(R.id.tv_goodsprice)
  public TextView tv_price_amount;
  @BindView(R.id.tv_shipping_fee)
  public TextView tv_price_shipping;
  @BindView(R.id.tv_coupon)
  public TextView tv_price_coupon;
  @BindView(R.id.tv_credit_discount)
  public TextView tv_price_credits;
  @BindView(R.id.tv_order_amount)
  public TextView tv_price_total;

  @BindView(R.id.tv_paytype)
  public TextView tv_paytype;
  @BindView(R.id.tv_time_str)
  public TextView tv_time_str;
  @BindView(R.id.tv_time_number)
  public TextView tv_time_number;
  @BindView(R.id.tv_ship)
  public TextView tv_ship;
  @BindView(R.id.label_ship)
  public TextView label_ship;
  @BindView(R.id.label_pay)
  public TextView label_pay;
  @BindView(R.id.tv_remarks)
  public TextView tv_remarks;

  @BindView(R.id.ll_amount)
  public LinearLayout ll_amount;
  @BindView(R.id.ll_shipping)
  public LinearLayout ll_shipping;

  public ToPayActivityHolder(View rootView) {
    // Binding goes through ToPayActivityHolder_ViewBinding, which throws if any annotated id is
    // missing from rootView or has the wrong view type.
    ButterKnife.bind(this, rootView);
  }

  /**
   * Empties v_products before adding one fresh ProductsView2, so repeated calls replace the list
   * rather than stack it. The view is attached before setProducts fills it.
   */
  public void showProducts(Context context, List<Product> products) {
    v_products.removeAllViews();

    ProductsView2 view = new ProductsView2(context);
    v_products.addView(view);
    view.setProducts(products);
  }
}
