/*
 * Routes taps on four brand images to BannerAdapter.BannerClickHandler, using the brand at the
 * same position in the brands list. Each tap also writes a placement name into the static
 * RecommendConstants.recommendGoodsType and reports an event from brand_1 to brand_4.
 */
package com.lorletro.buyer.widgets;

import android.view.View;
import android.widget.LinearLayout;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.constants.RecommendConstants;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.ui.adapter.BannerAdapter;

import java.util.List;

public class HPPZDView extends LinearLayout implements View.OnClickListener {

    List<Category.CategoryFW> brands;
    OnPPZDItemClickListener listener;

    protected HPPZDView() {
        super(null);
    }

    public void setOnPPZDItemClickListener(OnPPZDItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only image1 to image3 check the list size first, so a tap whose brand is absent does
        // nothing; image0 reads index 0 directly and needs at least one brand.
        switch (v.getId()) {
            case R.id.image0:
                new BannerAdapter.BannerClickHandler(getContext(), brands.get(0)).onClick(v);
                // The placement name is set after the click handler runs: brand_top, brand_left,
                // brand_right_top and brand_right_bottom for images 0 to 3.
                RecommendConstants.recommendGoodsType = "brand_top";
                EventTracker.reportSimpleEvent(getContext(), "brand_1");
                break;
            case R.id.image1:
                if (brands.size() > 1) {
                    new BannerAdapter.BannerClickHandler(getContext(), brands.get(1)).onClick(v);
                    RecommendConstants.recommendGoodsType = "brand_left";
                    EventTracker.reportSimpleEvent(getContext(), "brand_2");
                }
                break;
            case R.id.image2:
                if (brands.size() > 2) {
                    new BannerAdapter.BannerClickHandler(getContext(), brands.get(2)).onClick(v);
                    RecommendConstants.recommendGoodsType = "brand_right_top";
                    EventTracker.reportSimpleEvent(getContext(), "brand_3");
                }
                break;
            case R.id.image3:
                if (brands.size() > 3) {
                    new BannerAdapter.BannerClickHandler(getContext(), brands.get(3)).onClick(v);
                    RecommendConstants.recommendGoodsType = "brand_right_bottom";
                    EventTracker.reportSimpleEvent(getContext(), "brand_4");
                }
                break;
        }
    }

    public interface OnPPZDItemClickListener {

    }


}
