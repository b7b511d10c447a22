/*
 * Holds references to the views of one order layout: address and user, order id and time, status
 * text and image, price lines, payment and shipping fields, remarks, and the action, product and
 * cart containers. The constructor looks up each view by id from the given root exactly once. The
 * fields are public and carry no logic beyond that lookup. showProducts is the only behavior, and
 * it rebuilds the cart area around a product list view.
 */
package com.lorletro.buyer.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.widgets.ProductsView2;

import java.util.List;

public class OrderItemHolder {

    public TextView addrText;
    public TextView userText;

    public TextView titleRightText;

    public TextView orderidLabelText;
    public TextView timeText;
    public TextView statusText;
    public TextView phoneText;
    public TextView couponText;
    public TextView creditDiscountText;
    public TextView payTypeText;
    public TextView orderIdText;
    public TextView goodsPriceText;
    public TextView orderAmountText;
    public TextView shippingFeeText;
    public TextView shipText;
    public TextView orderScodeText;
    public TextView timeStrText;
    public TextView timeNumberText;
    public TextView remarksText;
    public TextView payLabel;
    public TextView shipLabel;

    public ImageView rightButton;
    public LinearLayout productsLayout;

    public View orderScodeView;
    public View ordersnReturnLayout;
    public TextView ordersnReturnText;
    public LinearLayout actionsLayout;

    public ImageView statusImage;
    public LinearLayout cartLayout;
    public TextView statusLeftText;
    public TextView statusRightText;

    public LinearLayout amountLayout;
    public LinearLayout shippingLayout;

    /**
     * Every lookup runs against rootView, so the layout passed in must contain these ids. A
     * missing id leaves its field null, while a view of a different type under a matching id makes
     * its cast throw ClassCastException.
     */
    public OrderItemHolder(View rootView) {
        addrText = (TextView) rootView.findViewById(R.id.tv_addr);
        userText = (TextView) rootView.findViewById(R.id.tv_user);
        titleRightText = (TextView) rootView.findViewById(R.id.title_right);

        orderidLabelText = (TextView) rootView.findViewById(R.id.tv_orderid_label);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);

        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        couponText = (TextView) rootView.findViewById(R.id.tv_coupon);
        creditDiscountText = (TextView) rootView.findViewById(R.id.tv_credit_discount);
        payTypeText = (TextView) rootView.findViewById(R.id.tv_paytype);
        orderIdText = (TextView) rootView.findViewById(R.id.tv_orderid);
        goodsPriceText = (TextView) rootView.findViewById(R.id.tv_goodsprice);
        orderAmountText = (TextView) rootView.findViewById(R.id.tv_order_amount);
        shippingFeeText = (TextView) rootView.findViewById(R.id.tv_shipping_fee);
        orderAmountText = (TextView) rootView.findViewById(R.id.tv_order_amount);
        shipText = (TextView) rootView.findViewById(R.id.tv_ship);
        orderScodeText = (TextView) rootView.findViewById(R.id.tv_orderscode);
        timeStrText = (TextView) rootView.findViewById(R.id.tv_time_str);
        timeNumberText = (TextView) rootView.findViewById(R.id.tv_time_number);
        remarksText = (TextView) rootView.findViewById(R.id.tv_remarks);

        rightButton = (ImageView) rootView.findViewById(R.id.bt_right);
        productsLayout = (LinearLayout) rootView.findViewById(R.id.v_products);

        orderScodeView=rootView.findViewById(R.id.v_order_scode);

        ordersnReturnLayout = rootView.findViewById(R.id.llyt_ordersn_return);
        ordersnReturnText=(TextView)rootView.findViewById(R.id.tv_ordersn_return);
        actionsLayout = (LinearLayout) rootView.findViewById(R.id.v_actions);

        // statusImage, cartLayout and the two side status texts each come from their own id.
        // cartLayout, not productsLayout, is the container that showProducts rewrites.
        statusImage=(ImageView)rootView.findViewById(R.id.iv_status);
        cartLayout=(LinearLayout)rootView.findViewById(R.id.v_cart);
        statusLeftText=(TextView)rootView.findViewById(R.id.tv_status_left);
        statusRightText=(TextView)rootView.findViewById(R.id.tv_status_right);

        shipLabel=(TextView)rootView.findViewById(R.id.label_ship);
        payLabel=(TextView)rootView.findViewById(R.id.label_pay);
        amountLayout=(LinearLayout)rootView.findViewById(R.id.ll_amount);
        shippingLayout=(LinearLayout)rootView.findViewById(R.id.ll_shipping);
    }

    /**
     * Empties cartLayout before adding a new ProductsView2, so each call leaves exactly one
     * product view there and repeated calls do not stack lists. An empty product list still
     * produces one ProductsView2 in the cart.
     */
    public void showProducts(Context context, List<Product> products) {
        cartLayout.removeAllViews();

        ProductsView2 view = new ProductsView2(context);
        cartLayout.addView(view);
        // setProducts runs after addView, so the product view already has its parent when it fills
        // itself.
        view.setProducts(products);
    }

}
