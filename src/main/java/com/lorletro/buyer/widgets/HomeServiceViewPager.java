/*
 * A ViewPager created in code that sizes its height to its tallest page. setDatas installs a
 * HomeServiceAdapter over the services, using the activity kept by the constructor. onMeasure then
 * measures every page at the pager's width before fixing its own height.
 */
package com.lorletro.buyer.widgets;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.ui.adapter.HomeServiceAdapter;

import java.util.List;

/**
 * 首页服务入口，每页一个宫格，高度随页面内容
 */
public class HomeServiceViewPager extends ViewPager {

    private Activity mActivity;

    public HomeServiceViewPager(Activity activity) {
        super(activity);
        this.mActivity = activity;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setDatas(List<Category.CategoryFW> services) {
        setAdapter(new HomeServiceAdapter(mActivity, services));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewPager 本身不按内容计算高度，先让它建好页面，再取最高一页的高度
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's size field holds. Under
            // AT_MOST it lets each page report its full natural height, which the final pass then
            // sets EXACTLY.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
