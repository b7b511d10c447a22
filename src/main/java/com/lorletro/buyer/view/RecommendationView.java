/*
 * Adds to BaseView two callbacks, each taking a List with no element type given.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.view.base.BaseView;

import java.util.List;

/**
 * 商品推荐
 */

public interface RecommendationView extends BaseView {
    void refreshRecommendationData(List data);

    void addMoreRecommendationData(List data);
}
