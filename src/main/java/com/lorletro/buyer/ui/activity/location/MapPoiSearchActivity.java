/*
 * Lets the user pick a place from a map. Whenever the map stops moving, places near its center are
 * searched and listed below it. The map starts at a coordinate passed in the intent, or else at
 * the device's first location fix. The city label can be changed through a city selector, and
 * tapping the search field opens PoiSearchActivity; both screens use request code 1001 and are
 * told apart by result code. Picking a place, here or in the search screen, posts it through
 * LocationHelper, returns result 1000 and finishes.
 */
package com.lorletro.buyer.ui.activity.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.contract2.EmptyContract;
import com.lorletro.buyer.presenter.PlaceholderPresenter;
import com.lorletro.buyer.ui.adapter.PoiAdapter;
import com.lorletro.buyer.ui.activity.address.CitySelectorActivity;
import com.lorletro.buyer.util.ClickHelper;
import com.lorletro.buyer.util.GeoUtils;
import com.lorletro.buyer.util.LocationHelper;
import com.lorletro.buyer.widgets.WhiteClearEditText;

import java.util.ArrayList;
import java.util.List;

public class MapPoiSearchActivity extends BaseActivity<EmptyContract.MapPoiView, EmptyContract.MapPoiPresenter>
        implements EmptyContract.MapPoiView, LocationHelper.LocationCallback, LocationHelper.NearPoiListener {

    @BindView(R.id.mv_location_poi_map)
    MapView mapView;

    @BindView(R.id.tv_city)
    TextView mTvCityName;

    @BindView(R.id.lv_location_poi_address_list)
    ListView mListViewAddrList;

    @BindView(R.id.et_search)
    WhiteClearEditText location_name;

    @BindView(R.id.iv_location_current)
    View mLocationView;

    private BaiduMap baiduMap;

    /**
     * Backing list shared with mAddressAdapter. The POI callbacks replace its contents in place
     * and then notify the adapter, so the adapter never needs a new list.
     */
    private List<PoiInfo> allPoiData;
    private PoiAdapter mAddressAdapter;
    /**
     * Only a location fix that arrives while this is true recenters the map and sets the city. It
     * starts true and the locate button sets it again, so later fixes leave the map where the user
     * moved it.
     */
    private boolean isFirstLoc = true;
    /**
     * City shown in the label and passed on to the search screen. It starts from the intent or a
     * fixed default, then follows the first location fix and any city pick.
     */
    private String currentCity;

    @OnClick(R.id.tv_city)
    public void selectCity() {
        Intent intent = new Intent(mContext, CitySelectorActivity.class);
        startActivityForResult(intent, 1001);
    }

    @OnClick(R.id.et_search)
    public void search() {

        Intent intent = new Intent(this,PoiSearchActivity.class);
        intent.putExtra("city_name",currentCity);
        intent.putExtra("map_poi_entry",getIntent().getExtras().getInt("map_poi_entry"));
        intent.putExtra("is_check_address_area",getIntent().getExtras().getBoolean("is_check_address_area"));
        startActivityForResult(intent, 1001);
    }

    @OnClick(R.id.bt_back)
    public void back() {
        finish();
    }

    @NonNull
    @Override
    public EmptyContract.MapPoiPresenter createPresenter() {
        return new PlaceholderPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_location_poi_search;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void initialized() {
        initMap();
        // Unfocusable, so a tap runs search() instead of opening the keyboard on this screen.
        location_name.setFocusable(false);
        allPoiData = new ArrayList<>();
        mAddressAdapter = new PoiAdapter(this, allPoiData);
        mAddressAdapter.setPoiType(PoiAdapter.PoiType.MAP_POI_TYPE);
        mListViewAddrList.setAdapter(mAddressAdapter);
        // setEmptyView only shows a view that is in the layout, so the empty view is first added
        // to the list's parent.
        View view = View.inflate(this, R.layout.view_poi_empty, null);
        ((ViewGroup) mListViewAddrList.getParent()).addView(view);
        mListViewAddrList.setEmptyView(view);
        currentCity =getIntent().getStringExtra("city_name");
        if(TextUtils.isEmpty(currentCity)){
            currentCity ="济南";
        }
        mTvCityName.setText(currentCity);

        mListViewAddrList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entry 1003 with the check flag set submits the place for checking. On success a
                // dialog shows the returned message, and its listener posts the place with
                // hasChecked false; on failure the place is posted with hasChecked true. Entry
                // 1003 without the flag, and entry 1002, post directly with true; any other entry
                // ignores the tap.
                int mapPoiEntry = getIntent().getExtras().getInt("map_poi_entry");
                final boolean isCheckAddress = getIntent().getExtras().getBoolean("is_check_address_area");
                final PoiInfo poiInfo = mAddressAdapter.getPoiList().get(position);
                if (mapPoiEntry == 1003) {
                    if (isCheckAddress) {
                        LocationHelper.getInstance().submitPoiSelection(mAddressAdapter.getPoiList().get(position), new LocationHelper.ActionCallback() {
                            @Override
                            public void onResult(boolean isSuccess, String message) {
                                if (isSuccess) {
                                    LocationHelper.getInstance().showContinueAddDialog(MapPoiSearchActivity.this, message, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            postPoiInfo(poiInfo,false);
                                        }
                                    });
                                } else {
                                    postPoiInfo(poiInfo,true);
                                }
                            }
                        });
                    } else {
                        postPoiInfo(poiInfo,true);
                    }
                } else if (mapPoiEntry == 1002) {
                        postPoiInfo(poiInfo,true);
                }
            }
        });

        ClickHelper.setThrottledClick(mLocationView, 1000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the flag lets the next fix recenter the map. Clicks are throttled to
                // one per 1000 ms.
                isFirstLoc = true;
                LocationHelper.getInstance().requestLocation(MapPoiSearchActivity.this);
            }
        });
    }

    /**
     * Ends the flow: posts the selection with the intent's entry, returns result 1000 to the
     * caller and closes.
     */
    private void postPoiInfo(PoiInfo poiInfo,boolean hasChecked) {
        LocationHelper.postPoiSelectedEvent(poiInfo, getIntent().getExtras().getInt("map_poi_entry"),hasChecked);
        setResult(1000);
        finish();
    }

    private void initMap() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();

        baiduMap.setMyLocationEnabled(true);

        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Searches around the map's current center after every pan or zoom ends, so the
                // list follows the area in view.
                LatLng target = baiduMap.getMapStatus().target;
                LocationHelper.getInstance().searchNearbyPois(target, MapPoiSearchActivity.this, 15);
            }
        });

        // A passed-in coordinate takes precedence over locating the device: the map moves there at
        // zoom 18 and that point's neighbourhood is searched directly. Without one,
        // onLocationResult does both once the first fix arrives.
        LatLng address_latlng = (LatLng) getIntent().getExtras().getParcelable("address_latlng");
        if (address_latlng != null) {
            slideMapToLatLng(address_latlng, 18);
            LocationHelper.getInstance().searchNearbyPois(address_latlng, this, 15);
        } else {
            //展示定位点，请求定位
            LocationHelper.getInstance().requestLocation(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 serves both the city selector and the search screen. RESULT_OK carries a
        // city name, from the selector or from the search screen after its city was changed there.
        // A non-empty name replaces the label, and the map is geocoded to that city.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String cityName = data.getStringExtra("city_name");
            if (!TextUtils.isEmpty(cityName)) {
                currentCity = cityName;
                mTvCityName.setText(currentCity);
                slideMapToCity(currentCity);
            }
        }
        // Result 1000 means the search screen already posted a pick, so this screen passes the
        // same result up and closes too.
        if (requestCode == 1001 && resultCode == 1000) {
            setResult(1000);
            finish();
        }


    }

    /**
     * Geocodes the name asynchronously and pans to zoom 18 once the coordinate comes back.
     */
    private void slideMapToCity(String cityName) {
        GeoUtils.geocodeAddress(cityName, new GeoUtils.GeocodeCallback() {
            @Override
            public void onResult(LatLng latLng) {
                slideMapToLatLng(latLng, 18);
            }
        });
    }

    /**
     * Center and zoom change together in one animated status update.
     */
    private void slideMapToLatLng(LatLng latLng, float zoomLevel) {
        final MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(zoomLevel);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    protected void onDestroy() {
        // The map is torn down before its fields are nulled. This activity is then detached from
        // LocationHelper before the base class finishes destruction.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        baiduMap.clear();
        mapView = null;
        baiduMap = null;
        LocationHelper.getInstance().clearListener();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has its own resume and pause calls, which are made to follow the activity's.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLocationFailure() {

    }

    @Override
    public void onLocationResult(BDLocation location) {
        // Only the first fix after start, or after a locate tap, is used. It clears the flag,
        // centers the map at zoom 18, searches nearby and takes the city name from the fix.
        if (isFirstLoc) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            isFirstLoc = false;
            slideMapToLatLng(latLng, 18);
            LocationHelper.getInstance().searchNearbyPois(latLng, this, 15);
            currentCity = location.getCity();
            mTvCityName.setText(currentCity);
        }
    }

    @Override
    public void onNearPoiFailure() {
        // A failed search empties the list, so the list's empty view appears.
        allPoiData.clear();
        mAddressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNearPoiResult(List<PoiInfo> poiResult) {
        // Replaces rather than appends, so each result set stands alone.
        allPoiData.clear();
        allPoiData.addAll(poiResult);
        mAddressAdapter.notifyDataSetChanged();
    }
}
