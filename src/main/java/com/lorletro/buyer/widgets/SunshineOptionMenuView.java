/*
 * Row of four text items that reports each click to a single OnMenuItemClickListener as pay,
 * complain, fix or manager, chosen by the clicked view's id. Every constructor inflates the layout
 * and registers this view as the click listener of each item. setMenuItem can replace an item's
 * top icon and title.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;

public class SunshineOptionMenuView extends LinearLayout implements View.OnClickListener {
    private TextView payItem;
    private TextView complainItem;
    private TextView fixItem;
    private TextView managerItem;
    private OnMenuItemClickListener itemClickListener;

    public SunshineOptionMenuView(Context context) {
        super(context);
        initViews(context);
    }

    public SunshineOptionMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SunshineOptionMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The layout must contain the four tv_ygwy_option_menu views; each one is wired to onClick
     * here.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_item_ygwy_menu, this);
        payItem = (TextView) findViewById(R.id.tv_ygwy_option_menu1);
        complainItem = (TextView) findViewById(R.id.tv_ygwy_option_menu2);
        fixItem = (TextView) findViewById(R.id.tv_ygwy_option_menu3);
        managerItem = (TextView) findViewById(R.id.tv_ygwy_option_menu4);

        payItem.setOnClickListener(this);
        complainItem.setOnClickListener(this);
        fixItem.setOnClickListener(this);
        managerItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before a listener is set are dropped, not queued.
        if (itemClickListener == null) {
            return;
        }
        // Ids that match none of the four items are ignored.
        switch (view.getId()) {
            case R.id.tv_ygwy_option_menu1:
                itemClickListener.onPayClicked();
                break;
            case R.id.tv_ygwy_option_menu2:
                itemClickListener.onComplainClicked();
                break;
            case R.id.tv_ygwy_option_menu3:
                itemClickListener.onFixClicked();
                break;
            case R.id.tv_ygwy_option_menu4:
                itemClickListener.onManagerClicked();
                break;
        }
    }

    /**
     * viewID must name a TextView inside this view. setCompoundDrawables draws nothing without
     * bounds, so the drawable is first sized to its minimum width and height and then placed above
     * the text; the other three compound slots are cleared.
     */
    public void setMenuItem(int viewID, int drawableResId, String menuTitle) {
        TextView tv = (TextView) findViewById(viewID);
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, drawable, null, null);
        tv.setText(menuTitle);
    }

    /**
     * Replaces any earlier listener; passing null turns off all four callbacks.
     */
    public void setOnItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnMenuItemClickListener {
        void onPayClicked();

        void onComplainClicked();

        void onFixClicked();

        void onManagerClicked();
    }
}
