/*
 * First step of house authentication: it locates the user, shows the city, and loads that city's
 * districts into a list with sticky headers. On startup, initialized registers the activity on
 * RxBus and starts location. A successful fix sets the city label and requests districts by the
 * fix's city code. A CityHolder event on RxBus replaces the city and reloads the districts the
 * same way. Tapping a district opens the building screen with the DistrictInfo and the forwarded
 * authority_id. A TextHolder event closes this screen, as it does on the building and apartment
 * screens.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.ChangeCity;
import com.lorletro.buyer.bean.DistrictInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.event.CityHolder;
import com.lorletro.buyer.event.TextHolder;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.LocationHelper;
import com.lorletro.buyer.util.NavigationUtil;
import com.lorletro.buyer.ui.activity.sunshine.adapter.DistrictAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 阳光账房，登录认证房屋(选择房屋)
 */
public class SsAuthHouseActivity extends TitleBarActivity {

    @BindView(R.id.sticky_listview_select_house)
    StickyListHeadersListView mStickyListHeadersListView;
    @BindView(R.id.tv_sunshine_select_house_changecity)
    TextView mTvCityName;

    /**
     * Created in setupViews; its click callback carries the chosen DistrictInfo to the next
     * screen.
     */
    private DistrictAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_select_house;
    }

    @Override
    protected void setupViews() {
        mAdapter = new DistrictAdapter(this);
        mStickyListHeadersListView.setAdapter(mAdapter);

        mAdapter.setOnDistrictActionListener(new DistrictAdapter.OnDistrictActionListener() {
            @Override
            public void onDistrictClick(int position, DistrictInfo info) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("data_obj", info);

                bundle.putString("authority_id", getIntent().getStringExtra("authority_id"));

                NavigationUtil.startActivity(SsAuthHouseActivity.this, SsBuildNoActivity.class, bundle);
            }

            // Long presses are deliberately ignored.
            @Override
            public void onDistrictLongClick(int position, DistrictInfo info) {
            }
        });
    }

    @Override
    protected void initialized() {
        // Registered before location starts, so CityHolder and TextHolder events can reach this
        // screen from the start; onDestroy unregisters it.
        RxBus.getInstance().register(this);

        setTitle(R.string.sunshine_select_house);
        // Location also runs on startup, not only when the location button is tapped.
        location();
    }

    private void requestDistrictList(String baiduCityId) {
        Map<String, String> params = new HashMap<>();
        params.put("baiduCityId", baiduCityId);

        HttpClient.requestPut(getRequestUnicode(), "/sunshine/api/web/common/community/district/list", params, new HttpCallback2<List<DistrictInfo>>() {
            @Override
            public void onHttpRequestSuccess(String result, BaseResponse<List<DistrictInfo>> response) {
                super.onHttpRequestSuccess(result, response);

                // A null list or an empty list both show the empty view instead of the list.
                if (response.getData() != null && response.getData().size() > 0) {
                    showEmptyView(false);
                    mAdapter.setDistricts(response.getData());
                }else {
                    showEmptyView(true);
                }
            }

            @Override
            public void onHttpRequestFailed(String result, BaseResponse<List<DistrictInfo>> data) {
                super.onHttpRequestFailed(result, data);
                showEmptyView(true);
                // On failure the list is hidden and the server message from the response is shown
                // as a toast.
                ToastUtils.showToast(getApplicationContext(), data.getMessage());
            }
        });
    }

    /**
     * Shows exactly one of the two: the empty view or the list.
     */
    private void showEmptyView(boolean isEmpty) {
        findViewById(R.id.view_auth_house_emptyview).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mStickyListHeadersListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.tv_sunshine_select_house_changecity)
    public void changeCity() {
        NavigationUtil.startActivity(this, SsChangeCityActivity.class);
    }

    @OnClick(R.id.tv_sunshine_select_house_location)
    public void location() {
        // The loading dialog stays up until the location callback reports either a result or a
        // failure; both branches call showContent.
        showDialogLoading();
        LocationHelper.getInstance().requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationResult(BDLocation location) {
                showContent();
                mTvCityName.setText(location.getCity());

                // The city code from the location fix is sent as the baiduCityId request
                // parameter.
                requestDistrictList(location.getCityCode());
            }

            @Override
            public void onLocationFailure() {
                // On failure the city label and district list keep whatever they showed before.
                showContent();
            }
        });
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxbusListener(Object obj) {
        if (obj instanceof CityHolder) {
            ChangeCity city = ((CityHolder) obj).city;

            mTvCityName.setText(city.cityName);
            // The city id is turned into a string for the request map.
            requestDistrictList(city.baiduCityId+"");
        }

        if (obj instanceof TextHolder) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

}
