/*
 * Shows a paged two-column grid of products for one store and topic, with an optional header
 * image, a cart fragment and a share button in the title bar. initialized reads the store id and
 * topic name from the intent, requests page one, registers the cart broadcast receiver and reports
 * the visit. Each response goes through handleSuccResp into setProcuct2, which appends items to
 * the adapter and sets mHasMore to decide whether the scroll listener may fetch another page.
 * mLoading is set before each request and cleared in onFinish, which keeps the scroll listener
 * from sending a second request while one is in flight. The adapter created in setupViews must
 * exist before any response callback runs, since onStart and setProcuct2 both use it.
 */
package com.lorletro.buyer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.ShareContent;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.receiver.ShoppingCartReceiver;
import com.lorletro.buyer.ui.activity.product.ProductActivity;
import com.lorletro.buyer.ui.adapter.MStickyGridHeadersSimpleArrayAdapter;
import com.lorletro.buyer.ui.fragment.CartItemFragment;
import com.lorletro.buyer.util.ImageUtil;
import com.lorletro.buyer.util.ScreenUtil;
import com.lorletro.buyer.util.ShareHelper;
import com.lorletro.buyer.widgets.HeaderGridView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own grid click listener, HTTP response callback and cart-broadcast listener.
 */
public class BQLifeActivity extends TitleBarActivity  implements AdapterView.OnItemClickListener,BaseResponseHandler.ResponseCallback,
        ShoppingCartReceiver.ShoppingCartListener {
    @BindView(R.id.griview)
    HeaderGridView griview;
    @BindView(R.id.parent)
    RelativeLayout parent;
    @BindView(R.id.cart)
    FrameLayout cart;
    private MStickyGridHeadersSimpleArrayAdapter productListAdapter;
    /**
     * One-based page number sent with the next request; an empty result while it is still 1 closes
     * the screen.
     */
    int mRequestPage=1;
    /**
     * True only when the last page returned at least 18 items, the page size sent in getActivity;
     * the scroll listener loads more only while it is true.
     */
    private boolean mHasMore;
    /**
     * True from sending a request until onFinish; it blocks a second scroll-triggered request
     * while one is in flight.
     */
    private boolean mLoading;
    /**
     * Topic name from the "name" extra; it is sent as the "name" parameter and joined to the store
     * id in the share link.
     */
    private String mZTid;
    private String mStore_id;
    private ShoppingCartReceiver cartReceiver;
    private String mTitle;
    /**
     * Base of the share link; shareCategory appends "storeId/topic" to it.
     */
    public static String SHAREURL = "http://m.shop.example/services/list/";
    /**
     * name and storeId are required by initialized; title and headerImg may be empty, giving a
     * default title and no header view.
     */
    public static void start(Context context,String  storeId,String title,String  headerImg,String name) {
        Intent intent = new Intent(context, BQLifeActivity.class);
        intent.putExtra("store_id", storeId);
        intent.putExtra("name",name);
        intent.putExtra("title",title);
        intent.putExtra("headerimg",headerImg);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_productgrid;
    }


    @Override
    protected void setupViews() {
         // An empty title falls back to a fixed default, so the title bar and the share title are
         // never blank.
         mTitle = getIntent().getStringExtra("title");
        if(TextUtils.isEmpty(mTitle)){
            mTitle="优选生活";
        }
        setTitleWithRightImage(mTitle, R.drawable.icon_detail_share_product, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing runs only when checkLogin returns true.
                if(UserSession.checkLogin(mContext)) {
                    shareCategory(mTitle, mStore_id, mZTid);
                }
            }
        });
        addFragment(R.id.cart, new CartItemFragment(), "cart");

        // The header view is added only when an image URL was passed, and it is added before the
        // adapter is set.
        String url = getIntent().getStringExtra("headerimg");
        if(!TextUtils.isEmpty(url)){
            ImageView headerImg = getHeaderImg();
            griview.addHeaderView(headerImg);
            ImageUtil.displayImage(mContext,url, headerImg, R.drawable.ico_image_default);
        }
        productListAdapter = new MStickyGridHeadersSimpleArrayAdapter(mContext, cart, parent);
        griview.setAdapter(productListAdapter);
        griview.setNumColumns(2);
        griview.setOnItemClickListener(this);
        griview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page once the last item is visible. Example: first=10, visible=8,
                // total=18 gives 18 >= 18, so the next page is requested if the last page was full
                // and nothing is loading. The totalItemCount > 0 check keeps the empty grid from
                // triggering a request.
                if (mHasMore && !mLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    getActivity(mZTid, mStore_id);
                }
            }
        });
    }

    /**
     * 分享专题
     */
    private void shareCategory(String name, String storeid, String ztid) {
        // Both ids are needed to build the link, so nothing is shared if either is empty. Example:
        // store "12" and topic "fruit" give SHAREURL followed by "12/fruit".
        if (!TextUtils.isEmpty(storeid) && !TextUtils.isEmpty(ztid)) {
            String ztid1 = storeid + "/" + ztid;
            ShareContent shareContent = new ShareContent();
            shareContent.title = name;
            shareContent.url = SHAREURL.concat(ztid1);
            shareContent.content = "我在优选发现了一个不错的商品，快来看看吧";
            // All four share callbacks are empty, so the user is not told about results, errors or
            // cancels.
            ShareHelper.shareFromServer(this, shareContent, new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }
            });
        }
    }

    private ImageView getHeaderImg() {
        ImageView img = new ImageView(mContext);
        // The header spans the full screen width at a fixed scaled height, and FIT_XY stretches
        // the image to that box whatever its aspect ratio.
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScaled346();
        img.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片铺满
        img.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        return img;
    }

    @Override
    protected void initialized() {
        mZTid = getIntent().getStringExtra("name");
        mStore_id = getIntent().getStringExtra("store_id");

        // Without a store or a topic nothing can be loaded. A toast shows, the screen closes after
        // 2000 ms, and no request is sent and no receiver is registered.
        if(TextUtils.isEmpty(mZTid)|| TextUtils.isEmpty(mStore_id)){
            showToast("专题已下架");
            delayFinish(2000);
        }else{
            getActivity(mZTid, mStore_id);
            // The receiver is registered only on this branch, which is why onDestroy checks
            // cartReceiver for null.
            registeCartReceiver();
            // Any exception from reporting the visit is swallowed, so it cannot stop the screen
            // from loading.
            try {
                HashMap<String, String> map = new HashMap<>();
                map.put("store_id", mStore_id);
                map.put("name", mZTid);
                mUHelper.reportActivity(map);
            }catch (Exception e){}
        }
    }


    public void setProcuct2(List<Product> result) {
        // mHasMore is set before the empty check, so a null or empty result also stops further
        // paging.
        mHasMore = result != null && result.size() >= 18;
        // An empty first page closes the screen with a toast. An empty later page only ends paging
        // and keeps the items already shown.
        if(result==null||result.size()==0) {
            if(mRequestPage==1){
                showToast("专题已下架");
                finish();
            }
            return;
        }
        // The page only advances on a full page of 18. Example: 18 items move page 1 to 2, while
        // 10 items leave it at 1, and no further page is requested.
        mRequestPage++;
        productListAdapter.addItems(result);
        // 不足一页时页码不前进
        if(result.size()<18){
            mRequestPage--;
        }
    }


    public void getActivity(String name,String storeId) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("store_id",storeId);
        params.put("name", name);
        params.put("page", mRequestPage+"");
        params.put("limit", "18");
        // Set before posting so the scroll listener cannot fire again until onFinish clears it.
        mLoading = true;
        // Request type 0 is passed to the handler, but the callbacks never check it because this
        // screen sends only one kind of request.
        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/stores/bqlifedetail",
                params, new BaseResponseHandler(mContext,  0,this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //商品详情
        Product item = productListAdapter.getItem(position);
        // Opens the product detail for the tapped item's spec_id.
        ProductActivity.start(mContext,""+item.spec_id);
    }



    @Override
    public void handleFailResp(int requestType, String error_reason, int state) {
        // Shows the server's reason as a toast. The page number is left unchanged, so the next
        // scroll request asks for the same page again while mHasMore holds.
        showToast(error_reason);
    }

    @Override
    public void handleSuccResp(int requestType, String content) {
        // Product.parse turns the response body into the list that setProcuct2 uses for paging.
        setProcuct2(Product.parse(content));
    }

    @Override
    public void handleFail(int requestType) {

    }
    @Override
    public void onStart(int requestType) {
        // The full loading view appears only while the grid is empty; later pages load without
        // hiding the grid.
        if(productListAdapter.getCount()==0)
            showLoading();
    }
    @Override
    public void onFinish(int requestType) {
        // Clears the in-flight flag so the scroll listener can request the next page.
        mLoading = false;
        showContent();
    }
    private void registeCartReceiver() {
        cartReceiver=new ShoppingCartReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Listens only for the broadcast sent when cart data has finished loading.
        intentFilter.addAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
        registerReceiver(cartReceiver,intentFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cartReceiver != null) {
            unregisterReceiver(cartReceiver);
        }
    }

    @Override
    public void onShoppingCartFinish(Intent intent) {
        // Redraws the grid with the same items, so item views refresh after cart data changes.
        productListAdapter.notifyDataSetChanged();
    }
}
