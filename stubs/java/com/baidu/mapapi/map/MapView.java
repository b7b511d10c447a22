/*
 * Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which no registry serves. No
 * map tiles are drawn: the view shows a plain background with a cross at its centre and the
 * coordinates and zoom its BaiduMap looks at, plus a dot when the location layer is on. Like the
 * SDK's view it renders only between onResume and onPause.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Locale;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean zoomControlsShown = true;
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
        linePaint.setColor(Color.rgb(0x88, 0x99, 0x88));
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.rgb(0x2a, 0x7a, 0xe2));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
        invalidate();
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!resumed) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float arm = 12 * getResources().getDisplayMetrics().density;
        canvas.drawLine(cx - arm, cy, cx + arm, cy, linePaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, linePaint);
        if (map.isMyLocationEnabled()) {
            canvas.drawCircle(cx, cy, arm / 2, dotPaint);
        }
        MapStatus status = map.getMapStatus();
        String label = String.format(Locale.US, "%.5f, %.5f  zoom %.0f",
                status.target.latitude, status.target.longitude, status.zoom);
        canvas.drawText(label, cx, cy + arm * 3, textPaint);
        if (zoomControlsShown) {
            // The zoom controls are only drawn text and take no touches, unlike the SDK's buttons,
            // which zoom the map.
            canvas.drawText("+  −", getWidth() - arm * 3, getHeight() - arm, textPaint);
        }
    }
}
