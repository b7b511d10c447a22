/*
 * Splits a list of service categories into pages of at most eight for a ViewPager, each page a
 * GridView fed by a NewServicesAdapter over that page's slice. getCount computes and stores the
 * page count, and getPageDatas relies on that stored value to tell the last, possibly short, page
 * from full ones.
 */
package com.lorletro.buyer.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category;

import java.util.List;

public class HomeServiceAdapter extends PagerAdapter {
    private Context mContext;
    private List<Category.CategoryFW> mCategoryFWs; // 数据集
    public final static int PAGE_ITEM_COUNT = 8; // 每一页Gridview中的显示的数目
    /**
     * Set only by getCount, which must run before instantiateItem so that page slices are cut
     * correctly.
     */
    private int mPageSize = 0;
    public HomeServiceAdapter(Context context, List<Category.CategoryFW> categoryFWs) {
        this.mContext = context;
        mCategoryFWs = categoryFWs;
    }
    @Override
    public int getCount() {
        // 数据的大小除以每一页显示的数目，如果不能整除则再加一页
        if (mCategoryFWs.size() % PAGE_ITEM_COUNT > 0) {
            // Ceiling division: 17 items give 17/8+1 = 3 pages, 16 give 2, and an empty list gives
            // 0.
            mPageSize = mCategoryFWs.size() / PAGE_ITEM_COUNT + 1;
        } else {
            mPageSize = mCategoryFWs.size() / PAGE_ITEM_COUNT;
        }
        return mPageSize;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            container.removeView((View) object);
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View gridView = View.inflate(mContext,R.layout.item_home_service_viewpager, null);
        NewServicesAdapter newServicesAdapter = new NewServicesAdapter(
                mContext, getPageDatas(position));
        ((GridView) gridView.findViewById(R.id.pgv_services)).setAdapter(newServicesAdapter);
        container.addView(gridView);
        return gridView;
    }

    // 获取每一页显示的数据
    private List<Category.CategoryFW> getPageDatas(int po) {
        if (po < mPageSize - 1) {
            // Full pages take eight items, so page 1 covers indices 8 to 15; the last takes the
            // rest, e.g. index 16 alone out of 17. Each slice is a view backed by the category
            // list.
            return mCategoryFWs.subList(po * PAGE_ITEM_COUNT, (po + 1)* PAGE_ITEM_COUNT);
        } else {
            return mCategoryFWs.subList(po * PAGE_ITEM_COUNT, mCategoryFWs.size());
        }
    }
}
