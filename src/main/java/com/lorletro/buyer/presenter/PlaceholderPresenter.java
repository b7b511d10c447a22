/*
 * Joins the MapPoiView and MapPoiPresenter contract types to BasePresenter without adding any
 * members of its own.
 */
package com.lorletro.buyer.presenter;

import com.lorletro.buyer.common.base.BasePresenter;
import com.lorletro.buyer.contract2.EmptyContract.MapPoiPresenter;
import com.lorletro.buyer.contract2.EmptyContract.MapPoiView;

public class PlaceholderPresenter extends BasePresenter<MapPoiView>
  implements MapPoiPresenter {
}
