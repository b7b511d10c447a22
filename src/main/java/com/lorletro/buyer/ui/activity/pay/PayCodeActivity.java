/*
 * Shows a one-off payment code as both a barcode and a QR code and waits for it to be scanned. The
 * code is six random digits followed by the user id, and the same string is drawn in both images
 * and printed under them. A Runnable on a main-thread handler calls the presenter every 3 seconds.
 * updateScanResult, the ScanResultView callback, stops that timer and opens F2FPayActivity for the
 * scanned order. After 60 ticks without a result the screen shows a timeout and closes, and
 * onDestroy removes any pending tick.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.ScanResultInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.presenter.impl.ScanPresenter;
import com.lorletro.buyer.listener.FinishListener;
import com.lorletro.buyer.util.BarcodeUtil;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.view.ScanResultView;

import java.security.SecureRandom;

public class PayCodeActivity extends TitleBarActivity implements ScanResultView {
    public ImageView tiao, er;
    public TextView scan2pay;
    private TextView tiao_code;
    private FinishListener mPresenter;
    /**
     * Tick counter that rises by 5 per run up to 300, which allows 60 ticks; it is not a count of
     * seconds.
     */
    private int time = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.a_paycode;
    }

    /**
     * Views are bound in init, which initialized calls.
     */
    @Override
    protected void setupViews() {

    }

    @Override
    protected void initialized() {
        init();
        scan2pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void init() {
        setMiddleTitle("付款");
        tiao = (ImageView) findViewById(R.id.tiao);
        er = (ImageView) findViewById(R.id.er_code);
        scan2pay = (TextView) findViewById(R.id.scan2pay);
        tiao_code = (TextView) findViewById(R.id.tiao_code);
        // Built with this activity for both constructor arguments; mPresenter is typed as
        // FinishListener, so only onFinish is used here.
        mPresenter = new ScanPresenter(this, this);
        updateCodeInfo();
    }

    public void updateCodeInfo() {
        String codeNum = "";
        // Six SecureRandom digits from 0 to 9: for example, 4,8,2,9,1,3 with user id 57 give the
        // code 48291357.
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            codeNum += random.nextInt(10);
        }
        String code = codeNum + UserSession.getUserId();
        // The barcode is 180 x 57 dp converted to pixels and the QR code a fixed 200 x 200; a null
        // bitmap leaves the previous image in place.
        Bitmap bitmap = BarcodeUtil.createBarcode(PayCodeActivity.this, code, ScreenUtil
                .dpToPx(PayCodeActivity.this, 180), ScreenUtil.dpToPx(PayCodeActivity
                .this, 57), false);
        if (bitmap != null) {
            tiao.setImageBitmap(bitmap);
        }
        Bitmap Qr_bitmap = BarcodeUtil.createQrCode(code, 200, 200);
        if (Qr_bitmap != null) {
            er.setImageBitmap(Qr_bitmap);
        }
        tiao_code.setText(code);
        // Schedules the first tick 3 seconds after the code is shown.
        mHandler.postDelayed(task, 3000);
    }

    @Override
    public void updateScanResult(ScanResultInfo response) {
        // A null result is ignored and polling continues. The pending tick is removed first so it
        // cannot fire or finish the screen after the hand-off; the order id travels under
        // "orderfd".
        if (response != null) {
            mHandler.removeCallbacks(task);
            Intent intent = new Intent(BQApplication.context, F2FPayActivity.class);
            intent.putExtra("orderfd", response.order_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onError(String response) {

    }

    private Handler mHandler = new Handler();
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // 轮询扫码结果，超时后关闭页面
            if (time < 300) {
                // Runs at 3, 6, … 180 s (time 0 to 295) call the presenter; the 61st run, at 183
                // s, sees 300 and times out.
                time = time + 5;
                mPresenter.onFinish();
                mHandler.postDelayed(task, 3000);      // reschedule the next task
            } else {
                ToastUtils.showToast(BQApplication.context, "付款超时");
                finish();

            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the chain so no tick runs after the screen is gone.
        mHandler.removeCallbacks(task);
    }
}
