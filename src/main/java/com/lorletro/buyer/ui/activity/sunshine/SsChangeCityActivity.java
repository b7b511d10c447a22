/*
 * Shows the list of available cities and reports the one the user picks. setupViews builds the
 * adapter and its click listener. initialized sets the title, sends a PUT request for the city
 * list and attaches the adapter, which gets its data when the response arrives. Tapping a city
 * posts a CityHolder on RxBus for other screens and closes this one.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.ChangeCity;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.event.CityHolder;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.ui.activity.sunshine.adapter.CityListAdapter;

import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 可用城市
 */
public class SsChangeCityActivity extends TitleBarActivity {

    @BindView(R.id.sticky_listview_change_city)
    StickyListHeadersListView mListHeadersListView;

    /**
     * Created in setupViews and used by both the list view and the request callback, so it must
     * exist before initialized runs.
     */
    private CityListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_change_city;
    }

    @Override
    protected void setupViews() {
        mAdapter = new CityListAdapter(SsChangeCityActivity.this);
        mAdapter.setOnCityActionListener(new CityListAdapter.OnCityActionListener() {
            @Override
            public void onCityClick(int position, ChangeCity city) {
                // The picked city leaves this screen only through the bus event; no activity
                // result is set.
                RxBus.getInstance().post(new CityHolder(city));
                finish();
            }

            @Override
            public void onCityLongClick(int position, ChangeCity city) {

            }
        });
    }

    @Override
    protected void initialized() {
        setTitle(R.string.enable_city);
        // This only starts the request; the adapter is attached right after and stays empty until
        // the callback supplies the cities.
        request();
        mListHeadersListView.setAdapter(mAdapter);
    }

    private void request() {
        // Sent empty, since this screen passes no filter to the city list endpoint.
        HashMap<String, String> params = new HashMap<>();
        HttpClient.requestPut(getRequestUnicode(), "/sunshine/api/web/common/community/city/list", params, new HttpCallback2<List<ChangeCity>>() {
            @Override
            public void onHttpRequestSuccess(String requestUrl, BaseResponse<List<ChangeCity>> response) {
                super.onHttpRequestSuccess(requestUrl, response);
                // Replaces the adapter's cities with the list in the response data.
                mAdapter.setCities(response.getData());
            }
        });
    }

}
