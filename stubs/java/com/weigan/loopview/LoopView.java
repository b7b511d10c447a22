/*
 * Stand-in for the LoopView wheel picker library (com.weigan.loopview), which no registry serves.
 * A plain vertical wheel: it draws the selected item in the middle with its neighbours above and
 * below, follows a vertical drag, settles on the nearest item when the finger is lifted and then
 * reports that item to its listener (also when it is the one it started from). By default the
 * items wrap around; setNotLoop stops the wheel at the first and last item.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_COUNT = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final int itemHeight;

    private boolean loop = true;
    private int selectedItem;
    private float dragOffset;
    private float lastY;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.rgb(0x31, 0x31, 0x31));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.85f);
        outerPaint.setColor(Color.rgb(0xaf, 0xaf, 0xaf));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.rgb(0xd5, 0xd5, 0xd5));
        itemHeight = (int) (textSize * 2.2f);
    }

    public final void setNotLoop() {
        loop = false;
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the items; the selection keeps its index as far as the new list allows.
     */
    public final void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        selectedItem = normalize(selectedItem);
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Shows the item at this index in the middle without telling the listener.
     */
    public final void setInitPosition(int initPosition) {
        selectedItem = normalize(initPosition);
        dragOffset = 0;
        invalidate();
    }

    public final int getSelectedItem() {
        return selectedItem;
    }

    private int normalize(int index) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        if (loop) {
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxText = 0;
        for (String item : items) {
            maxText = Math.max(maxText, (int) centerPaint.measureText(item));
        }
        int width = resolveSize(maxText + getPaddingLeft() + getPaddingRight() + itemHeight, widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
        if (items.isEmpty()) {
            return;
        }
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedItem + i;
            if (loop) {
                index = normalize(index);
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + dragOffset;
            Paint paint = Math.abs(rowCenter - centerY) < itemHeight / 2f ? centerPaint : outerPaint;
            float baseline = rowCenter - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(items.get(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The wheel snaps here at once, with no fling and no settling animation, unlike
                // the library's LoopView, which keeps turning after a fling and eases to rest. The
                // drag is rounded to whole rows, so with itemHeight 70 a downward drag of 100
                // gives round(1.43) = 1 and the selection moves back one item, to the one shown
                // above it.
                int steps = Math.round(dragOffset / itemHeight);
                selectedItem = normalize(selectedItem - steps);
                dragOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(selectedItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
