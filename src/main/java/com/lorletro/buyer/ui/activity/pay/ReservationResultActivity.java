/*
 * Confirms a booking or a paid reservation. The "type" extra sets the title, the status text and
 * the hint, and it also decides whether the order button opens one order's detail or the order
 * list. Both buttons finish the screen after navigating.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.order.OrderDetailActivity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;

/**
 * 预约/服务订单结果: type 0 booked, 1 paid for pickup in the store, 2 paid for a service
 */
public class ReservationResultActivity extends TitleBarActivity {

    public static final int TYPE_BOOKED = 0;
    public static final int TYPE_PICKUP = 1;
    public static final int TYPE_SERVICE = 2;

    private String mOrderId;
    private int mType;

    public static void start(Activity activity, String id, int type) {
        Intent intent = new Intent(activity, ReservationResultActivity.class);
        intent.putExtra("order_id", id);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_reservation_result;
    }

    @Override
    protected void setupViews() {
        findViewById(R.id.bt_reservation_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrder();
            }
        });
        findViewById(R.id.bt_reservation_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.changeTab(mContext, 0);
                finish();
            }
        });
    }

    @Override
    protected void initialized() {
        mOrderId = getIntent().getStringExtra("order_id");
        // A missing type is treated as a booking.
        mType = getIntent().getIntExtra("type", TYPE_BOOKED);
        TextView tvStatus = (TextView) findViewById(R.id.tv_reservation_status);
        TextView tvHint = (TextView) findViewById(R.id.tv_reservation_hint);
        // The title is set here rather than in setupViews because it depends on the type extra,
        // which is read only at this point.
        if (mType == TYPE_BOOKED) {
            setMiddleTitle("预约结果");
            tvStatus.setText("预约成功");
            tvHint.setText("商家确认后会与您联系，请留意订单状态");
        } else {
            setMiddleTitle("支付结果");
            tvStatus.setText("支付成功");
            // Any paid type other than TYPE_PICKUP, including unknown values, gets the service
            // hint.
            tvHint.setText(mType == TYPE_PICKUP ? "请按约定时间到店提货" : "请等待服务人员按约定时间上门");
        }
    }

    private void showOrder() {
        // A paid order opens its own detail; a booking has no single order id yet, so the list opens.
        if (mType != TYPE_BOOKED && !TextUtils.isEmpty(mOrderId)) {
            OrderDetailActivity.start(mContext, mOrderId);
        } else {
            Intent intent = new Intent(mContext, OrderTypeListActivity.class);
            intent.putExtra(OrderTypeListActivity.INTENT_KEY_TYPE, 0);
            startActivity(intent);
        }
        // Runs after either branch, so going back from the opened screen skips this result.
        finish();
    }
}
