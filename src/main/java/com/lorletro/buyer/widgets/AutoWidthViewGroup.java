/*
 * Flow layout that places children left to right and wraps them to a new line when the next one
 * would pass the given width. onMeasure and onLayout apply the same wrap rule, so the row count
 * used for the height matches the rows laid out. marginTop serves as both the horizontal and
 * vertical gap. Children come from a BaseAdapter through populateViews, each tagged with its index
 * so clicks report it.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.util.log.Logger;
import com.lorletro.buyer.util.ScreenUtil;

/**
 * 自动宽度布局
 */
public class AutoWidthViewGroup extends ViewGroup implements View.OnClickListener {
    private int childHeight;
    /**
     * The constructors overwrite this initial value with dpToPx of 0, so the gap starts at 0 until
     * setMarginTop is called.
     */
    private int marginTop = 10;
    BaseAdapter adapter;
    ItemClickListener itemClickListener;

    public AutoWidthViewGroup(Context context) {
        super(context);
        initMargin(context);
    }

    public AutoWidthViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMargin(context);
    }

    public AutoWidthViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMargin(context);
    }

    void initMargin(Context context) {
        marginTop = ScreenUtil.dpToPx(getContext(), 0);
    }

    //设置子View间距
    public void setMarginTop(int margin) {
        // The argument is in dp. invalidate only redraws, so the new gap is used at the next
        // measure and layout pass.
        marginTop = ScreenUtil.dpToPx(getContext(), margin);
        invalidate();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Plain ViewGroup.LayoutParams keep only layout_width and layout_height from XML; any
        // margins declared on children are dropped.
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        Logger.debug("MyViewGroup", "widthMeasureSpec = "+ widthMeasureSpec  +" heightMeasureSpec"+ heightMeasureSpec);

        // 获得它的父容器为它设置的测量模式和大小
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int childCount = getChildCount();
        int lineWidth = 0;    // 一行的总宽度
        int lineHeight = 1; // 总共行数


        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);

            // 触发子View的测量
            childAt.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);// 此处UNSPECIFIED表示子View想多大就多大
            // 得到子View的测量大小
            int childWidth = childAt.getMeasuredWidth();
            childHeight = childAt.getMeasuredHeight();  //因为item高度都一致

            // Each child costs its width plus the gap. For example, with a 250 px row, 100 px
            // children and a 10 px gap, the third child brings the total to 330, so it wraps.
            lineWidth += childWidth + marginTop;

            if (lineWidth > sizeWidth) {    // 判断是否需要换行
                // The wrapping child starts the new line's running width.
                lineWidth = childWidth + marginTop;
                lineHeight++;   // 换行增加高度
            }

        }

        // Every row uses the height of the last child measured. Example: 3 rows of 40 px with a 10
        // px margin give 150; a single row gives 50.
        int sizeHeight = lineHeight * (childHeight + marginTop);
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // 获取子View个数
        int childCount = getChildCount();
        int curLeft = 0;    // 当前行已占用的宽度（即当前子View的右边界）
        int line = 0;       // 当前子View所在行

        // 遍历每一个子View进行布局
        for (int i = 0; i < childCount; i++) {

            View childAt = getChildAt(i);
            int childWidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();

            curLeft += childWidth + marginTop;
            int curTop = (childHeight + marginTop) * line + childHeight + marginTop;

            if (curLeft > getMeasuredWidth()) {
                curLeft = 0 + childWidth + marginTop;

                line++;
                curTop = (childHeight + marginTop) * line + childHeight + marginTop;
            }

            int leftPosition = curLeft - childWidth;
            int rightPosition = curLeft;
            int topPosition = curTop - childHeight;
            int bottomPosition = curTop;

            childAt.layout(leftPosition, topPosition, rightPosition, bottomPosition);

        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        populateViews();
    }

    public interface ItemClickListener {
        /**
         * 点击item事件
         *
         * @param pos 索引
         */
        void onItemClick(int pos);
    }

    /**
     * A null argument is ignored, so once a listener is set it can only be replaced, not cleared.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        if (itemClickListener != null) {
            this.itemClickListener = itemClickListener;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the Integer index set in populateViews.
        int pos = (int) v.getTag();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(pos);
        }
    }

    public void populateViews() {
        if (adapter != null) {
            this.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each view is created fresh, with no convertView and no parent passed. No data
                // observer is registered, so populateViews must be called again after the
                // adapter's data changes.
                View view = adapter.getView(i, null, null);
                view.setTag(i);
                addView(view);
                view.setOnClickListener(this);
            }
        }
    }
}
