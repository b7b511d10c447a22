/*
 * Wires the host activity's vp_welcome_view pager to a ViewPagerAdapter over the given page views.
 * It also builds one indicator ImageView per page inside ll_welcome_btnlay and keeps exactly one
 * marked as selected when the page changes. The context must be an Activity whose layout is
 * already set, because both views are found by casting it. Page-selected and scroll callbacks are
 * forwarded to the PageListener, which is read at callback time, so it can be set before or after
 * init.
 */
package com.lorletro.buyer.ui.activity.welcome;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorletro.buyer.R;

import java.util.List;

public class WelcomePagerController {
    private Context context;
    private ViewPager pager;
    private ViewPagerAdapter adapter;
    private List<View> pageViews;
    private ImageView[] indicators;
    private LinearLayout indicatorContainer;
    /*
    *选择与非选择栏的颜色
    * */
    public int selectedIndicatorRes = R.drawable.shape_indicator_rectangle_selected;
    /**
     * Public so callers can pass the defaults back into init; they match the private fallbacks
     * below.
     */
    public int unselectedIndicatorRes = R.drawable.shape_indicator_rectangle_unselected;
    /**
     * The drawables actually used; init overrides them only with non-zero arguments.
     */
    private int selectedRes = R.drawable.shape_indicator_rectangle_selected;
    private int unselectedRes = R.drawable.shape_indicator_rectangle_unselected;
    private PageListener pageListener;

    public WelcomePagerController(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     *
     * @param pageViews              引导页的View列表
     * @param selectedIndicatorRes   选中指示器的图片，0则使用默认
     * @param unselectedIndicatorRes 未选中指示器的图片，0则使用默认
     */
    public void init(List<View> pageViews, int selectedIndicatorRes, int unselectedIndicatorRes) {
        this.pageViews = pageViews;
        // The pager is set up before the indicator array exists, so selection callbacks are
        // expected only after init returns.
        setupPager();
        setupIndicators(selectedIndicatorRes, unselectedIndicatorRes);
    }

    private void setupIndicators(int selectedIndicatorRes, int unselectedIndicatorRes) {
        // Zero means keep the default drawable.
        if (selectedIndicatorRes != 0) {
            this.selectedRes = selectedIndicatorRes;
        }
        if (unselectedIndicatorRes != 0) {
            this.unselectedRes = unselectedIndicatorRes;
        }
        indicatorContainer = (LinearLayout) ((Activity) context).findViewById(R.id.ll_welcome_btnlay);

        // One indicator per page; the container is cleared first so a repeated init does not stack
        // extra dots.
        indicators = new ImageView[pageViews.size()];
        indicatorContainer.removeAllViews();
        // 循环加入底部圆点
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Dot 0 starts selected, matching the pager's initial page.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(context);
            if (i == 0) {
                indicators[i].setImageResource(selectedRes);

            } else {
                indicators[i].setImageResource(unselectedRes);
            }
            // One LayoutParams instance is shared by every dot.
            indicators[i].setLayoutParams(ps);
            indicatorContainer.addView(indicators[i]);
        }
    }

    private void setupPager() {
        pager = (ViewPager) ((Activity) context).findViewById(R.id.vp_welcome_view);
        adapter = new ViewPagerAdapter(pageViews);
        pager.setAdapter(adapter);
        // addOnPageChangeListener adds rather than replaces, so each init call registers the
        // listener again.
        pager.addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // 循环设置当前页的标记图
            for (int i = 0; i < indicators.length; i++) {
                // Exactly one dot is selected: with three pages and position 1, dot 1 gets
                // selectedRes while dots 0 and 2 get unselectedRes.
                if (i == position) {
                    indicators[i].setImageResource(selectedRes);
                } else {
                    indicators[i].setImageResource(unselectedRes);
                }
            }

            // The indicators update even when no listener is set; only the forwarding is skipped.
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Callbacks the host receives from the controller, mirroring two of ViewPager's page-change
     * methods.
     */
    public interface PageListener {
        void onPageSelected(int positon);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }
}
