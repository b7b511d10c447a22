/*
 * Declares an MVP view and presenter pair that add no methods beyond BaseView and MvpPresenter.
 */
package com.lorletro.buyer.contract2;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.lorletro.buyer.common.base.BaseView;

public interface EmptyContract {

    interface MapPoiView extends BaseView {

    }

    interface MapPoiPresenter extends MvpPresenter<MapPoiView> {

    }
}
