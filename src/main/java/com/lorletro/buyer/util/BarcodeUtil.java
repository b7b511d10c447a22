/*
 * Renders strings as QR-code or CODE_128 barcode bitmaps with ZXing, and can draw the text beneath
 * a barcode. Both encoders follow the same path: encode to a BitMatrix, crop it to the bounding
 * box of its set modules so the quiet-zone margin disappears, then paint each bit as an opaque
 * black or white pixel. For labelled barcodes, a TextView is rendered off screen to a bitmap and
 * stacked under the barcode on one canvas.
 */
package com.lorletro.buyer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.lorletro.buyer.BQApplication;

import java.util.Hashtable;

public class BarcodeUtil {
    public static Bitmap createQrCode(String str, int width, int height) {

        Bitmap bmp = null;
        try {
            // Sizes arrive in dp and are converted to pixels with the application context before
            // encoding; the final bitmap is smaller than this because the margin is cropped away.
            width = ScreenUtil.dpToPx(BQApplication.appContext,width);
            height = ScreenUtil.dpToPx(BQApplication.appContext,height);

            // Null or empty input yields null without calling ZXing.
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // Asks ZXing to turn the text into bytes as UTF-8 before encoding.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            // 生成二维矩阵,编码时指定大小
            BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(str, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hst);
            matrix = cropToContent(matrix);
            // 二维矩阵转为一维像素数组,也就是一直横着排了

            int halfW = matrix.getWidth();
            int halfH = matrix.getHeight();
            // Row-major layout: the pixel at (x, y) sits at index y * width + x, which matches the
            // stride passed to setPixels below.
            int[] pixels = new int[halfW * halfH];
            for (int y = 0; y < halfH; y++) {
                for (int x = 0; x < halfW; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * halfW + x] = 0xff000000;
                    } else {
                        pixels[y * halfW + x] = 0xffffffff;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            bmp = Bitmap.createBitmap(halfW, halfH, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, halfW, 0, 0, halfW, halfH);

        } catch (WriterException e) {
            // On an encoding failure the stack trace is printed and bmp is still null, so the
            // caller receives null.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return bmp;
    }

    private static BitMatrix cropToContent(BitMatrix matrix) {
        // ZXing returns {left, top, width, height} of the area holding set bits; copying from
        // (left, top) moves the content to the origin and drops the white border around it.
        int[] content = matrix.getEnclosingRectangle();
        int left = content[0];
        int top = content[1];
        //noinspection SuspiciousNameCombination
        int halfW = content[2] + 1;
        int halfH = content[3] + 1;

        BitMatrix newMatrix = new BitMatrix(halfW, halfH);
        // Cleared first so that every bit not copied below reads as white.
        newMatrix.clear();
        for (int i = 0; i < halfW; i++) {
            for (int j = 0; j < halfH; j++) {
                if (matrix.get(left + i, top + j)) {
                    newMatrix.set(i, j);
                }
            }
        }
        return newMatrix;
    }


    /**
     * Optionally adds a text view with the contents, 40px wider, under the barcode.
     **/
    public static Bitmap createBarcode(Context context, String contents, int width, int height, boolean withTextView) {
        // The format is fixed to CODE_128; encodeBarcode's MultiFormatWriter dispatches to the
        // matching writer, with no hints, so library defaults apply.
        com.google.zxing.BarcodeFormat barcodeFormat = com.google.zxing.BarcodeFormat.CODE_128;

        if (withTextView) {
            return concatBitmaps(encodeBarcode(contents, barcodeFormat, width, height), createTextBitmap(contents, width + 40, height, context), new PointF(0, height));
        } else {
            return encodeBarcode(contents, barcodeFormat, width, height);
        }


    }

    protected static Bitmap encodeBarcode(String contents, com.google.zxing.BarcodeFormat format,
                                          int w, int h) {

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = null;

        try {
            matrix = writer.encode(contents, format, w, h, null);
            matrix = cropToContent(matrix);
        } catch (WriterException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        int halfW = matrix.getWidth();
        int halfH = matrix.getHeight();
        int[] pixels = new int[halfW * halfH];
        for (int y = 0; y < halfH; y++) {
            int offset = y * halfW;
            for (int x = 0; x < halfW; x++) {
                pixels[offset + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(halfW, halfH, Bitmap.Config.ARGB_8888);
        bmp.setPixels(pixels, 0, halfW, 0, 0, halfW, halfH);
        return bmp;
    }

    protected static Bitmap createTextBitmap(String text, int width, int height, Context context) {
        // The view has no parent, so it is measured and laid out by hand before it can draw into
        // its drawing cache.
        TextView x = new TextView(context);
        x.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        x.setText(text);
        // setHeight and setWidth pin the view to exactly these pixel sizes, so the UNSPECIFIED
        // measure below still yields width by height.
        x.setHeight(height);
        x.setGravity(Gravity.CENTER_HORIZONTAL);
        x.setWidth(width);
        x.setDrawingCacheEnabled(true);
        x.setTextColor(Color.BLACK);
        x.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        x.layout(0, 0, x.getMeasuredWidth(), x.getMeasuredHeight());
        x.buildDrawingCache();
        return x.getDrawingCache();
    }

    /**
     * Returns null if any argument is null. Example: a 200-wide barcode and 240-wide text give a
     * 240-wide result whose height is the sum of both heights.
     */
    protected static Bitmap concatBitmaps(Bitmap bitmap1, Bitmap bitmap2, PointF p2) {

        Bitmap result = null;

        if (bitmap1 != null && bitmap2 != null && p2 != null) {

            int margin = 10 * 2;

            result = Bitmap.createBitmap(Math.max(bitmap1.getWidth() + margin, (int) p2.x + bitmap2.getWidth()),
                    bitmap1.getHeight() + bitmap2.getHeight(),
                    Bitmap.Config.ARGB_4444);

            Canvas canvas = new Canvas(result);

            // The barcode is drawn 20px in from the left edge, so margin is added to its width
            // when sizing the result.
            canvas.drawBitmap(bitmap1, margin, 0, null);
            canvas.drawBitmap(bitmap2, p2.x, p2.y, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        }

        return result;
    }

}
