/*
 * Lets the user pick one brand for a store and category, and hands the brand's name back to the
 * caller as an activity result under "brand". The brand list and the selected row live in static
 * fields keyed by cate_id and store id, so reopening with the same pair reuses them without a
 * request. Otherwise initialized resets the selection and getBrandByCate posts a request, and a
 * successful reply passes through handleSuccResp into setBrands. Row 0 is always a local "全部"
 * entry and returns an empty string.
 */
package com.lorletro.buyer.ui.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Brand;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.BaseResponseHandler.ResponseCallback;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.ui.adapter.BrandAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品品牌选择页
 */
public class BrandActivity extends BaseActivity implements AdapterView.OnItemClickListener, ResponseCallback {

    /**
     * Static, together with mStore_id, so the cache key outlives this screen; initialized compares
     * both against the new extras.
     */
    public static String mCate_id = "";
    /**
     * Also static, so the highlighted row survives between openings while the key matches; only a
     * back press or a new key resets it to 0.
     */
    public static int mSelectedPos = 0;
    private static String mStore_id = "";
    private static List<Brand> mBrands;
    private ListView mListView = null;
    private BrandAdapter mAdapter;
    private String storeid = "";

    public static void start(Activity activity, int requestCode, String store_id, String cate_id) {
        Intent intent = new Intent(activity, BrandActivity.class);
        intent.putExtra("cate_id", cate_id);
        intent.putExtra("storeid", store_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_brandlist;
    }

    @Override
    protected void setupViews() {
        mListView = (ListView) findViewById(R.id.listview);
    }

    @OnClick(R.id.tv_sure)
    public void sure() {
        Intent intent = new Intent();
        // Position 0 is the added "全部" row and is sent back as "" so no brand is chosen. Any other
        // position is looked up in mBrands, which holds "全部" at index 0, so its indices match the
        // list rows.
        intent.putExtra("brand", mSelectedPos == 0 ? "" : mBrands.get(mSelectedPos).brand);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.empty)
    public void empty() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Clearing the static selection means the next opening with the same key highlights "全部"
        // again. Closing through empty() keeps the selection, and neither path sets a result.
        mSelectedPos = 0;
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initialized() {
        String cate_id = getIntent().getStringExtra("cate_id");
        storeid = getIntent().getStringExtra("storeid");
        // TextUtils.equals treats two null store ids as equal. Example: reopening with the same
        // cate_id and store after a load calls setBrands at once, with no network request.
        if (mCate_id.equals(cate_id)&&TextUtils.equals(mStore_id, storeid)&&mBrands!=null) {
            setBrands(mBrands);
        } else {
            mCate_id = cate_id;
            mStore_id = storeid;
            mSelectedPos = 0;
            getBrandByCate();
        }
    }

    private void setBrands(List<Brand> brands) {

        mAdapter = new BrandAdapter(mContext, brands);
        // Highlights the remembered row, so a cached reopening shows the earlier choice.
        mAdapter.setSelectedPosition(mSelectedPos);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }
    private void getBrandByCate() {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("store_id", storeid);
        params.put("cate_id", mCate_id);
        HttpHelper.postWithCommonParams(
                mContext,
                "https://api.market.example/goods/brands",
                params,
                new BaseResponseHandler(mContext, this)
        );
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A tap both stores the choice and returns it at once through sure().
        mSelectedPos = position;
        mAdapter.setSelectedPosition(position);
        sure();
    }

    @Override
    public void handleSuccResp(int requestType, String data) {
       List<Brand> brands = Brand.parse(data);
       // A null parse result becomes an empty list, so the "全部" row is still shown.
       if(brands==null){
           brands=new ArrayList<>();
       }
        // 首项为“全部”
        Brand default_brand=new Brand();
        default_brand.brand="全部";
        brands.add(0,default_brand);
        // Stores the list with the added row, which keeps positions in line with sure().
        mBrands=brands;
        setBrands(brands);
    }

    @Override
    public void handleFailResp(int requestType, String errorMsg, int errorCode) {
        // Shows the server's message; nothing is cached on this path.
        showToast(errorMsg);
    }

    @Override
    public void handleFail(int requestType) {

    }

    @Override
    public void onStart(int requestType) {
        showLoading();
    }

    @Override
    public void onFinish(int requestType) {
        showContent();
    }
}
