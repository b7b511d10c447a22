/*
 * Lets the user pick a city and returns it to the caller in a city_name extra. On start it
 * requests the list of open cities and shows them in a grid through CityAdapter; the HTTP
 * callbacks show loading, fill the adapter or toast the error. Tapping the location row asks
 * LocationHelper for a fix, and a located city is written into tv_currentcity, which can itself be
 * tapped to return it. Both the grid and the located city end in setResultCity, which sets
 * RESULT_OK and finishes.
 */
package com.lorletro.buyer.ui.activity.address;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.R;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.bean.HttpResult;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.ui.adapter.BaseListAdapter;
import com.lorletro.buyer.util.LocationHelper;
import com.lorletro.buyer.util.NavigationUtil;

import java.util.List;
import java.util.Map;

public class CitySelectorActivity extends TitleBarActivity implements AdapterView.OnItemClickListener, BaseResponseHandler.ResponseCallback, LocationHelper.LocationCallback {

    private GridView gridview;
    private TextView tv_currentcity;
    private TextView tv_addr;
    private View v_currentcity;
    private CityAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.a_addr_city;
    }

    @Override
    protected void setupViews() {
        gridview = (GridView) findViewById(R.id.gridview);
        tv_currentcity = (TextView) findViewById(R.id.tv_currentcity);
        v_currentcity = findViewById(R.id.v_currentcity);
        tv_addr = (TextView) findViewById(R.id.tv_location_store_current);
        tv_addr.setText(getString(R.string.location_current_city));
        gridview.setOnItemClickListener(this);

        mAdapter = new CityAdapter(mContext);
        gridview.setAdapter(mAdapter);

        setMiddleTitle("选择城市");
    }

    @Override
    protected void initialized() {
        getSupportArea();
    }

    /**
     * Posts with the common parameters only. The response comes back through this activity's
     * ResponseCallback methods: onStart, then a success or failure handler, then onFinish.
     */
    public void getSupportArea() {
        Map<String, String> params = HttpHelper.createCommonParams();
        String url = "https://api.shop.example/stores/opencitys";
        HttpHelper.postWithCommonParams(mContext, url, params, new BaseResponseHandler(mContext, this));
    }

    @OnClick(R.id.ll_location_store)
    public void localStore() {
        // Loading is shown here and hidden in both location callbacks, so each outcome of
        // requestLocation has to reach one of them to clear it.
        showLoading();
        LocationHelper.getInstance().requestLocation(this);
    }

    @OnClick(R.id.tv_currentcity)
    public void setLocalCity() {
        // Returns whatever text tv_currentcity holds at the moment, which onLocationResult sets to
        // the located city.
        setResultCity(tv_currentcity.getText().toString());
    }

    @OnClick(R.id.v_joinbqmart)
    public void joinBqmart() {
        NavigationUtil.openApplyShop(mContext);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResultCity(mAdapter.getItem(position));
    }

    public void setResultCity(String city) {
        // The chosen name goes back in the city_name extra, and finish closes the screen so the
        // caller's onActivityResult receives it.
        setResult(RESULT_OK, new Intent().putExtra("city_name", city));
        finish();
    }

    private void updateInfo(List<String> city) {
        mAdapter.setItems(city);
    }

    /**
     * 成功获得响应时调用
     */
    @Override
    public void handleSuccResp(int id, String responseString) {
        // The anonymous TypeToken subclass keeps the full generic type HttpResult<List<String>> at
        // runtime, which Gson needs to build the nested list of strings.
        TypeToken<HttpResult<List<String>>> token = new TypeToken<HttpResult<List<String>>>() {
        };
        HttpResult<List<String>> result = new Gson().fromJson(responseString, token.getType());
        List<String> nTCity = result.getData();
        updateInfo(nTCity);
    }

    /**
     * 开始执行前
     */
    @Override
    public void onStart(int id) {
        showLoading();
    }

    /**
     * 失败，调用
     */
    @Override
    public void handleFailResp(int id, String failMsg, int status) {
        showToast(failMsg);
    }

    /**
     * 失败，调用
     */
    @Override
    public void handleFail(int id) {
    }

    /**
     * 请求完成后调用
     */
    @Override
    public void onFinish(int id) {
        showContent();
    }

    /**
     * 定位失败的回调
     */
    @Override
    public void onLocationFailure() {
        showContent();
        tv_addr.setText("定位失败，请手动添加地址");
        v_currentcity.setVisibility(View.GONE);
    }

    /**
     * 定位成功的回调
     */
    @Override
    public void onLocationResult(BDLocation result) {
        showContent();
        // A fix without a city name is handled exactly like a failed fix: the current-city row is
        // hidden and the manual-entry hint is shown.
        if (TextUtils.isEmpty(result.getCity())) {
            onLocationFailure();
        } else {
            tv_currentcity.setText(result.getCity());
            v_currentcity.setVisibility(View.VISIBLE);
            tv_addr.setText("定位到当前城市");
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the listener on the shared LocationHelper instance, to which localStore handed
        // this activity, before the activity is destroyed.
        LocationHelper.getInstance().clearListener();
        super.onDestroy();
    }

    private class CityAdapter extends BaseListAdapter<String> {

        public CityAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String city = getItem(position);

            // Reuses the recycled row when the grid passes one and inflates a new row only when it
            // is null. The text view is looked up again on every call.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.listitem_city, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(city);

            return convertView;
        }
    }

}
