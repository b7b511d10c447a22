/*
 * Pages through the given picture list in a ViewPager. Each page is inflated on demand, its image
 * is loaded via ImageUtil, and the page is removed again when the pager destroys it. An optional
 * click listener is attached to both the page and its image when the page is created.
 */
package com.lorletro.buyer.ui.activity.sunshine.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.util.ImageUtil;

import java.util.List;

/**
 * 大图预览用的PagerAdapter
 */
public class PicPagerAdapter extends PagerAdapter {

    /**
     * The caller's list is kept without copying; getCount reads its size directly.
     */
    private List<String> mPicList;
    private Activity mActivity;
    /**
     * Read only in instantiateItem, so pages created before setOnClickListener is called get no
     * listener.
     */
    private View.OnClickListener itemClickListener;

    public PicPagerAdapter(Activity activity, List<String> picList) {
        mPicList = picList;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mPicList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = View.inflate(mActivity, R.layout.item_big_pic, null);

        ImageView picView = (ImageView) view.findViewById(R.id.iv_big_pic);

        ImageUtil.displayImage(mActivity, mPicList.get(position), picView);

        // The page must be added to the container here because the pager does not add the returned
        // object itself.
        container.addView(view);

        if (itemClickListener != null) {
            view.setOnClickListener(itemClickListener);
            // Both the page and the image get the listener, so a tap on either one reaches it.
            picView.setOnClickListener(itemClickListener);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Matches instantiateItem, whose returned object is the page view that was added.
        container.removeView((View) object);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        itemClickListener = onClickListener;
    }
}
