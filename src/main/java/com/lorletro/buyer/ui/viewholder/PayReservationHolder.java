/*
 * Holds the views of a payment form that has amount and code inputs, an order amount and tip,
 * shell and coupon rows, and a pay price. The constructor binds all fields first and only then
 * restricts the two inputs to numeric keyboards. Any access to a field before binding would see
 * null.
 */
package com.lorletro.buyer.ui.viewholder;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;

public class PayReservationHolder {

    @BindView(R.id.et_amount)
    public EditText et_amount;
    @BindView(R.id.et_code)
    public EditText et_code;
    @BindView(R.id.tv_paytype)
    public TextView tv_paytype;
    @BindView(R.id.root)
    public View root;
    @BindView(R.id.tv_order_amount)
    public TextView tv_order_amount;
    @BindView(R.id.tv_order_tip)
    public TextView tv_order_tip;
    @BindView(R.id.ll_et_amount)
    public LinearLayout ll_et_amount;
    @BindView(R.id.ll_et_code)
    public LinearLayout ll_et_code;
    @BindView(R.id.ll_no_amount)
    public LinearLayout ll_no_amount;
    @BindView(R.id.ll_amount)
    public LinearLayout ll_amount;
    @BindView(R.id.tv_available_shell)
    public TextView tv_available_shell;
    @BindView(R.id.tv_shell_des)
    public TextView tv_shell_des;
    @BindView(R.id.bt_switch_shell)
    public ImageView bt_switch_shell;
    @BindView(R.id.tv_payprice)
    public TextView tv_payprice;
    @BindView(R.id.tv_coupon)
    public TextView tv_coupon;

    /**
     * The setInputType calls must follow bind, because et_amount and et_code are null until
     * ButterKnife fills them.
     */
    public PayReservationHolder(View view) {
        ButterKnife.bind(this, view);
        // A number class with the decimal flag accepts input such as "12.5". The signed flag is
        // not set, so the keyboard offers no minus sign, and this call replaces any inputType
        // given in the layout.
        et_amount.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A plain number class accepts digits only, with no decimal point.
        et_code.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
