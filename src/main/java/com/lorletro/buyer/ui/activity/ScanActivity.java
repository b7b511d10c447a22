/*
 * Lets the user take or pick a picture and decodes the first barcode or QR code that ZXing finds
 * in it. CameraView drives the camera and gallery through activity results, which this screen
 * forwards to it. A newly added picture path triggers decoding, and a picture without a code keeps
 * the screen open with a hint to retry.
 */
package com.lorletro.buyer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.BitmapUtils;
import com.lorletro.buyer.ui.activity.pay.PayCodeActivity;
import com.lorletro.buyer.widgets.CameraView;

import java.util.List;

/**
 * 扫码：拍摄或选取条码图片，识别后把结果放在 "value" 中返回
 */
public class ScanActivity extends TitleBarActivity {

    /**
     * Request code used by start; callers compare it in their onActivityResult.
     */
    public static final int REQUEST_SCAN = 9008;
    /**
     * 101 scans a goods barcode; without it the code of a coupon is scanned.
     */
    public static final int TYPE_GOODS = 101;

    private CameraView mCameraView;
    private TextView mHintText;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), REQUEST_SCAN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_scan;
    }

    @Override
    protected void setupViews() {
        mCameraView = (CameraView) findViewById(R.id.cv_scan);
        mHintText = (TextView) findViewById(R.id.tv_scan_hint);
    }

    @Override
    protected void initialized() {
        // "requesttype" changes only the title, the hint and the pay-code button; the result is
        // returned the same way for both types.
        if (getIntent().getIntExtra("requesttype", 0) == TYPE_GOODS) {
            setTitleWithRightText("扫描商品条码", "付款码", v -> startActivity(new Intent(this, PayCodeActivity.class)));
            mHintText.setText("拍摄或选取商品条码图片");
        } else {
            setMiddleTitle("扫一扫");
            mHintText.setText("拍摄或选取红包码图片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera, gallery and crop steps all report back here; a new picture is read at once.
        int count = mCameraView.getSelectPicPaths().size();
        mCameraView.handleActivityResult(requestCode, resultCode, data);
        List<String> paths = mCameraView.getSelectPicPaths();
        if (paths.size() > count) {
            // Only the newest path, the last in the list, is decoded.
            String value = decode(BitmapUtils.decodeBitmap(paths.get(paths.size() - 1)));
            if (value == null) {
                showToast("未识别到条码，请重新拍摄");
            } else {
                setResult(RESULT_OK, new Intent().putExtra("value", value));
                finish();
            }
        }
    }

    /**
     * 识别图片中的条码或二维码, null when none is found
     */
    private String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, row after row with stride equal to width, as RGBLuminanceSource
        // takes them. A 4000x3000 photo needs 12,000,000 ints, about 48 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // A fresh reader with no hints tries every format it supports. A picture with no code
            // throws NotFoundException, which becomes null.
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
