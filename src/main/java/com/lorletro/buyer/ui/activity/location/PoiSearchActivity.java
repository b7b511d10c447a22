/*
 * Keyword search for places within a city, opened from MapPoiSearchActivity. Every edit to the
 * search field asks the presenter to search in mCurrentCity. The SearchView methods fill the
 * result list, show past picks, or toggle the history and no-data layers. Choosing a result or a
 * history entry follows the same entry and check rules as the map screen; it records the pick in
 * the search history, posts it through LocationHelper and finishes with result 1000. Backing out
 * after changing the city returns that city with RESULT_OK instead.
 */
package com.lorletro.buyer.ui.activity.location;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.dao.SearchHistoryDao;
import com.lorletro.buyer.contract2.SearchContract;
import com.lorletro.buyer.presenter.PoiSearchPresenter;
import com.lorletro.buyer.ui.adapter.PoiAdapter;
import com.lorletro.buyer.ui.activity.address.CitySelectorActivity;
import com.lorletro.buyer.util.KeyboardUtils;
import com.lorletro.buyer.util.LocationHelper;
import com.lorletro.buyer.widgets.WhiteClearEditText;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends BaseActivity<SearchContract.SearchView, SearchContract.SearchPresenter>
        implements  SearchContract.SearchView {

    @BindView(R.id.tv_city)
    TextView mTvCityName;

    @BindView(R.id.et_search)
    WhiteClearEditText mEdtSearchAddrName;

    @BindView(R.id.lv_location_poi_result)
    ListView mListViewPoiInput;

    @BindView(R.id.lv_location_poi_history)
    ListView mListViewPoiHistory;

    @BindView(R.id.ll_location_poi_result_history)
    LinearLayout mLayoutHistory;

    @BindView(R.id.view_location_poi_nodata)
    View mNoDataLayer;

    /**
     * Adapter for keyword results. It shares mKeyWordPoiData, so a tapped list position indexes
     * that list directly.
     */
    private PoiAdapter mSuggestAdapter;
    private String mCurrentCity;
    private List<PoiInfo> mKeyWordPoiData;
    /**
     * True once the user has picked a city different from the starting one; backing out then
     * returns it to the caller with RESULT_OK (a POI pick clears it).
     */
    private boolean mIsLocationCity = false;
    /**
     * selectAddress records each pick in it before posting.
     */
    private SearchHistoryDao mSearchHistoryHelper;

    /**
     * Searches after every change with the whole field text, including when the field is cleared
     * to empty.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            presenter.searchPoi(mEdtSearchAddrName.getText().toString(), mCurrentCity);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.a_poi_search;
    }

    @Override
    protected void setupViews() {

        mEdtSearchAddrName.addTextChangedListener(watcher);

        // Entry 1003 with the check flag routes the tapped result through checkAddressStatus.
        // Entry 1003 without the flag, and entry 1002, select it at once; other entries ignore the
        // tap.
        mListViewPoiInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int mapPoiEntry =getIntent().getExtras().getInt("map_poi_entry");
                final boolean isCheckAddress = getIntent().getExtras().getBoolean("is_check_address_area");
                if (mapPoiEntry == 1003) {
                    if (isCheckAddress) {
                        checkAddressStatus(mKeyWordPoiData.get(position));
                    } else {
                        selectAddress(mKeyWordPoiData.get(position),true);
                    }
                } else if (mapPoiEntry == 1002) {
                    selectAddress(mKeyWordPoiData.get(position),true);
                }
            }
        });
    }

    /**
     * Submits the place for checking. On success a dialog shows the returned message, and its
     * listener selects the place with checked false; on failure the place is selected with checked
     * true.
     */
    private void checkAddressStatus(final PoiInfo poiInfo) {
        LocationHelper.getInstance().submitPoiSelection(poiInfo, new LocationHelper.ActionCallback() {
            @Override
            public void onResult(boolean isSuccess, String message) {
                if (isSuccess) {
                    LocationHelper.getInstance().showContinueAddDialog(PoiSearchActivity.this, message, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectAddress(poiInfo,false);
                        }
                    });
                }else {
                    selectAddress(poiInfo,true);
                }
            }
        });
    }

    /**
     * Saves the pick to history and posts it with the intent's entry and the checked flag. It
     * clears mIsLocationCity before closing so that finish() keeps result 1000 instead of
     * returning the city.
     */
    private void selectAddress(PoiInfo poiInfo,boolean checked) {
        mSearchHistoryHelper.addPoiHistory(poiInfo);
        LocationHelper.postPoiSelectedEvent(poiInfo, getIntent().getExtras().getInt("map_poi_entry"),checked);
        mIsLocationCity = false;
        setResult(1000);
        finish();
    }

    @Override
    protected void initialized() {
        mSearchHistoryHelper = new SearchHistoryDao(this.getApplicationContext());
        // City comes from the caller, with a fixed default when it is missing or empty.
        mCurrentCity = getIntent().getStringExtra("city_name");
        if (TextUtils.isEmpty(mCurrentCity)) {
            mCurrentCity = "济南";
        }
        mTvCityName.setText(mCurrentCity);

        mKeyWordPoiData = new ArrayList<>();
        mKeyWordPoiData = new ArrayList<>();
        mSuggestAdapter = new PoiAdapter(getApplicationContext(), mKeyWordPoiData);
        mSuggestAdapter.setPoiType(PoiAdapter.PoiType.SEARCH_POI_TYPE);
        mListViewPoiInput.setAdapter(mSuggestAdapter);
        // Asks the presenter for saved picks to fill the history list.
        presenter.loadHistory();
    }


    @NonNull
    @Override
    public SearchContract.SearchPresenter createPresenter() {
        return new PoiSearchPresenter(this.getApplicationContext());
    }

    @OnClick(R.id.bt_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_city)
    public void selectCity() {
        Intent intent = new Intent(mContext, CitySelectorActivity.class);
        startActivityForResult(intent, 1001);
    }

    @OnClick(R.id.tv_location_poi_clear_history)
    public void clearHistory() {
        presenter.clearHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String cityName = data.getStringExtra("city_name");
            if (!TextUtils.isEmpty(cityName)) {
                // Compares against the city shown just before: showing A and picking B sets it
                // true, and picking B again sets it false. Later keyword searches use the new
                // city.
                mIsLocationCity = !mCurrentCity.equals(cityName);
                mCurrentCity = cityName;
                mTvCityName.setText(mCurrentCity);

            }
        }
    }

    @Override
    public void showHistoryLayer(boolean show) {
        mLayoutHistory.setVisibility(show ? View.VISIBLE : View.GONE);
        mListViewPoiInput.setVisibility(show || TextUtils.isEmpty(mEdtSearchAddrName.getText().toString()) ? View.GONE : View.VISIBLE);
        mNoDataLayer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateSearchPoiList(List<PoiInfo> data) {
        mKeyWordPoiData.clear();
        if (null == data || data.size() == 0) {
            mNoDataLayer.setVisibility(View.VISIBLE);
            mListViewPoiInput.setVisibility(View.GONE);
        } else {
            mKeyWordPoiData.addAll(data);
            mNoDataLayer.setVisibility(View.GONE);
            mListViewPoiInput.setVisibility(View.VISIBLE);
        }
        mSuggestAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateSearchPoiHistoryList(final List<PoiInfo> historyList) {
        PoiAdapter historyAdapter = new PoiAdapter(this, historyList);
        historyAdapter.setPoiType(PoiAdapter.PoiType.HISTORY_POI_TYPE);
        mListViewPoiHistory.setAdapter(historyAdapter);
        mListViewPoiHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int mapPoiEntry = getIntent().getExtras().getInt("map_poi_entry");
                final boolean isCheckAddress = getIntent().getExtras().getBoolean("is_check_address_area");
                if (mapPoiEntry == 1003) {
                    if (isCheckAddress) {
                        checkAddressStatus(historyList.get(position));
                    } else {
                        selectAddress(historyList.get(position),true);
                    }
                } else if (mapPoiEntry == 1002) {
                    selectAddress(historyList.get(position),true);
                }
            }
        });
    }

    @OnClick(R.id.btn_search)
    public void search() {
        KeyboardUtils.hideSoftInput(this);

    }

    /**
     * Backing out after changing the city returns it to the caller with RESULT_OK; a pick has
     * cleared the flag, so its 1000 stands.
     */
    @Override
    public void finish() {
        if (mIsLocationCity)
            setResult(Activity.RESULT_OK, new Intent().putExtra("city_name", mCurrentCity));
        super.finish();
    }

}
