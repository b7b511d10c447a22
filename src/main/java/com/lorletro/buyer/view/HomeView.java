/*
 * Adds to BaseView two callbacks, one receiving a HomePage and the other a SunshineHomeData
 * object.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.HomePage;
import com.lorletro.buyer.bean.SunshineHomeData;
import com.lorletro.buyer.view.base.BaseView;

/**
 * 首页不同类型 加载数据
 */

public interface HomeView extends BaseView {
    void refreshHomeData(HomePage data);

    void refreshSunshineData(SunshineHomeData data);
}
