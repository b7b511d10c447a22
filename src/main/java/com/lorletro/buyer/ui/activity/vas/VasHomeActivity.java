/*
 * Shows a value-added service store page: a top banner, a category list, sections of goods cards,
 * a service flow image and an explanation, plus an embedded cart. initialized shows the loading
 * state and sends one GET request built from the logged-in user, the default store and the service
 * store id from the launching intent. onFinish restores the content view whether the request
 * succeeded or failed. A successful response with code 0 fills the page through setDate. Goods
 * cards call back into setAddCartAnimtion, and the cart receiver callback redraws the category
 * list.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BQStore;
import com.lorletro.buyer.bean.VasIndexResEntity;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.CartAnimator;
import com.lorletro.buyer.common.utils.GsonUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.dao.StoreDao;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.receiver.ShoppingCartReceiver;
import com.lorletro.buyer.ui.activity.product.TopicActivity;
import com.lorletro.buyer.ui.fragment.CartItemFragment;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class VasHomeActivity extends TitleBarActivity implements ShoppingCartReceiver.ShoppingCartListener {

    @BindView(R.id.iv_step)
    ImageView mIvStep;
    @BindView(R.id.tv_info)
    TextView mTvInfo;
    @BindView(R.id.iv_titilbanane)
    ImageView mIvTitilbanane;
    @BindView(R.id.iv_centerbanane)
    ImageView mIvCenterbanane;
    @BindView(R.id.recycle_goodstype)
    BaseRecyclerView mBaseRecyclerView;
    @BindView(R.id.ll_vas_content)
    LinearLayout mLlVasContent;
    @BindView(R.id.scroll_vas)
    ScrollView mScrollView;
    @BindView(R.id.view_vasinfo)
    VasTitleView mViewVasinfo;
    @BindView(R.id.cart)
    FrameLayout cart;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;
    @BindView(R.id.view_vastep)
    VasTitleView mViewVastep;
    VasTypeAdapter vasTypeAdapter;
    /**
     * Service store id taken from the "vasStoreId" intent extra. It is sent with the request and
     * passed on to the product list and topic pages.
     */
    private String mVasStoreId;
    String mTitle = "";

    @Override
    protected int getLayoutId() {
        return R.layout.a_vas_home;
    }

    @Override
    protected void setupViews() {
        mVasStoreId = getIntent().getStringExtra("vasStoreId");
        mTitle = getIntent().getStringExtra("title");
        // A missing title, or the literal text "null", falls back to the default title. That title
        // is also passed to the product list page.
        if (TextUtils.isEmpty(mTitle)||"null".equals(mTitle)) {
            mTitle = "增值服务";
        }
        setMiddleTitle(mTitle);
        CartItemFragment cartItemFragment = new CartItemFragment();
        cartItemFragment.setAttachModule("vas");
        // The cart fragment is set up for the "vas" module and placed in the cart frame that
        // setAddCartAnimtion animates toward.
        addFragment(R.id.cart, cartItemFragment, "cart");
    }

    @Override
    protected void initialized() {
        mViewVastep.setTitle("服务流程", "SERVICE FLOW");
        mViewVasinfo.setTitle("服务说明", "SERVICE DESCRIPTION");
        // The loading state is cleared in the response handler's onFinish.
        showLoading();
        sendRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields once the base class's onCreate has returned.
        ButterKnife.bind(this);
    }


    private void setDate(VasIndexResEntity vasIndexResEntity) {
        final VasIndexResEntity.DataEntity data = vasIndexResEntity.getData();
        if (data != null) {
            String imgUrl = "";
            if (data.getHeadAd() != null) {
                imgUrl = data.getHeadAd().getImg_url();
                // The banner is made clickable only when its image url is non-empty. With no ad or
                // an empty url, displayImage still gets the bundled banner drawable together with
                // the empty url.
                if (!TextUtils.isEmpty(imgUrl)) {
                    mIvTitilbanane.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startToOtherPage(data.getHeadAd());
                        }
                    });
                }
            }
            ImageUtil.displayImage(mContext, imgUrl, mIvTitilbanane, R.drawable.vas_banner_top);
            String middleUrl = "";
            if (data.getBodyAd() != null) {
                middleUrl = data.getBodyAd().getImg_url();
                if (!TextUtils.isEmpty(middleUrl)) {
                    mIvCenterbanane.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startToOtherPage(data.getBodyAd());
                        }
                    });
                }
            }
            ImageUtil.displayImage(mContext, middleUrl, mIvCenterbanane, R.drawable.vas_banner_central);
            List<VasIndexResEntity.DataEntity.GoodsCatesEntity> goodsCatesEntities = data.getGoodsCates();
            if (goodsCatesEntities != null && goodsCatesEntities.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                // More than three categories give a horizontal list in mode 0, and one to three
                // give a vertical list in mode 1. For example, 4 categories scroll horizontally
                // and 3 are stacked vertically.
                if (goodsCatesEntities.size() > 3) {
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    vasTypeAdapter = new VasTypeAdapter(this, goodsCatesEntities, 0);
                } else {
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    vasTypeAdapter = new VasTypeAdapter(this, goodsCatesEntities, 1);
                }
                mBaseRecyclerView.setAdapter(vasTypeAdapter);
                mBaseRecyclerView.setLayoutManager(layoutManager);
                vasTypeAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onBindItem(View view, int position) {

                    }

                    @Override
                    public void onItemClick(View view, int position, Object object) {
                        VasIndexResEntity.DataEntity.GoodsCatesEntity entity = (VasIndexResEntity.DataEntity.GoodsCatesEntity) object;
                        // Opens the product list for the tapped category, carrying the service
                        // store id and the page title.
                        VasProductListActivity.start(VasHomeActivity.this, mVasStoreId, "" + entity.getCate_id(), mTitle);
                    }
                });
                mBaseRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        // For any action other than ACTION_UP, the ScrollView is asked not to
                        // intercept touches, so horizontal swipes reach the category list. On
                        // ACTION_UP it may intercept again. Returning false leaves the event to
                        // the list's own handling.
                        if (action == MotionEvent.ACTION_UP) {
                            mScrollView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            mScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        return false;
                    }
                });

            }
            List<VasIndexResEntity.DataEntity.GoodsAreaEntity> goodsAreaEntities = data.getGoodsArea();
            if (goodsAreaEntities != null && goodsAreaEntities.size() > 0) {
                // Old sections are removed only when the response has at least one goods area. An
                // empty or null area list leaves the current views in place.
                mLlVasContent.removeAllViews();
                for (VasIndexResEntity.DataEntity.GoodsAreaEntity goodsAreaEntity : goodsAreaEntities) {
                    // Each goods area becomes one section view holding its goods cards and titles,
                    // added in response order.
                    VasTypeGoodsListView vasTypeGoodsListView = new VasTypeGoodsListView(this);
                    vasTypeGoodsListView.setGoodsData(goodsAreaEntity.getGoodsList());
                    vasTypeGoodsListView.setTitle(goodsAreaEntity.getTitle(), goodsAreaEntity.getSubtitle());
                    mLlVasContent.addView(vasTypeGoodsListView);
                }
            }
            ImageUtil.displayImage(mContext, data.getFlow_img(), mIvStep);
            // The explanation arrives as HTML and is rendered into the info view.
            mTvInfo.setText(Html.fromHtml(data.getExplain()));
        }

    }

    private void sendRequest() {
        BQStore store = StoreDao.getDefaultStore(this.mContext);
        // Without a default store the store id is sent as 0, and without a logged-in user the user
        // id is sent empty.
        int storeId = store != null ? store.store_id : 0;
        Map map = new HashMap();
        map.put("user_id", UserSession.getUser() != null ? UserSession.getUser().user_id : "");
        map.put("store_id", storeId + "");
        map.put("vas_store_id", mVasStoreId);
        TextHttpResponseHandler textHttpResponseHandler=new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtils.showToast(VasHomeActivity.this, "网络错误");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // If parsing yields null, nothing happens. A non-zero code shows the server's
                // message and leaves the page unfilled.
                VasIndexResEntity vasIndexResEntity = GsonUtils.fromJson(s, VasIndexResEntity.class);
                if (vasIndexResEntity != null) {
                    if (vasIndexResEntity.getCode() == 0) {
                        if (vasIndexResEntity != null) {
                            // The scroll view is made visible only on a response with code 0.
                            mScrollView.setVisibility(View.VISIBLE);
                            setDate(vasIndexResEntity);
                        }
                    } else {
                        ToastUtils.showToast(VasHomeActivity.this, vasIndexResEntity.getMsg());
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the loading state always ends.
                showContent();
            }
        };
        HttpHelper.get2(this.mContext, "https://api.shop.example/vas/index", new RequestParams(map),textHttpResponseHandler);
    }


    private void startToOtherPage(VasIndexResEntity.DataEntity.AdEntity data) {
        if (data != null) {
            // Only ads whose page type is "webview", in any letter case, open a topic page, and
            // each such tap reports an event. Other page types do nothing.
            if ("webview".equalsIgnoreCase(data.getPage_type())) {
                TopicActivity.start(this.mContext, data.getAd_title(), data.getLink_url(), mVasStoreId, 2);
                Map<String, String> params = new HashMap<>();
                params.put("name", "网页专题");
                EventTracker.reportEvent(mContext, "zhuanti", params);
            }

        }
    }

    @Override
    public void onShoppingCartFinish(Intent intent) {
        // Redraws the category list when the cart changes. Before the first successful response
        // there is no adapter, and nothing happens.
        if(vasTypeAdapter!=null)
        vasTypeAdapter.notifyDataSetChanged();
    }
    public void setAddCartAnimtion(ImageView buttonAdd) {
        // Animates the tapped add icon toward the cart frame within the root layout.
        CartAnimator.flyToCart(buttonAdd, cart, this, mRlParent, 1);
    }
}
