package com.lorletro.buyer.presenter;

import com.lorletro.buyer.common.base.BasePresenter;
import com.lorletro.buyer.mvp.contract.MapPoiContract.MapPoiPresenter;
import com.lorletro.buyer.mvp.contract.MapPoiContract.MapPoiView;

/**
 * Binds the map POI contract to the base presenter with no added behaviour.
 */
public class PlaceholderPresenter extends BasePresenter<MapPoiView>
  implements MapPoiPresenter {
}
