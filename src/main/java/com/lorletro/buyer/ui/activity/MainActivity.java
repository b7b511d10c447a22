/*
 * Hosts the four main tabs in a ViewPager kept in step with a RadioGroup, with MainPresenter
 * deciding every tab change. A tap, a swipe or an incoming tab intent all reach onTabChanged, and
 * the presenter answers through switchState. switchState moves the pager and the radio without
 * calling the presenter again. The cart badge refreshes when ShoppingCartReceiver reports, the
 * "me" dot follows FlagHolder events, and back and exit also go through the presenter.
 */
package com.lorletro.buyer.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.common.utils.CartAnimator;
import com.lorletro.buyer.event.FlagHolder;
import com.lorletro.buyer.presenter.impl.MainPresenter;
import com.lorletro.buyer.receiver.ShoppingCartReceiver;
import com.lorletro.buyer.ui.fragment.CartFragment;
import com.lorletro.buyer.ui.fragment.HomeFragment;
import com.lorletro.buyer.ui.fragment.MeFragment;
import com.lorletro.buyer.ui.fragment.market.MarketFragment;
import com.lorletro.buyer.view.MainView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：首页、超市、购物车、我的 四个标签
 */
public class MainActivity extends BaseActivity implements MainView, RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener, ShoppingCartReceiver.ShoppingCartListener {

    public static final String BUNDLE_TAB = "tab";
    /**
     * Read only together with tab 1; see handleTabIntent.
     */
    public static final String BUNDLE_CATEID = "cate_id";
    /**
     * Radio ids in tab order; the index is the state MainPresenter switches to.
     */
    private static final int[] TAB_IDS = {R.id.rb_home, R.id.rb_shop, R.id.rb_cart, R.id.rb_me};

    private MainPresenter mMainPresenter;
    private RelativeLayout mRootLayout;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private TextView mCartNum;
    private View mMeRedDot;
    private Fragment[] mFragments;
    private ShoppingCartReceiver mCartReceiver;

    /**
     * 切换到指定标签: 0 首页, 1 超市, 2 购物车, 3 我的
     */
    public static void changeTab(Context context, int index) {
        // index must be 0 to 3. Any other value still opens or raises the screen but leaves the
        // tab as it was, since handleTabIntent ignores it.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(BUNDLE_TAB, index);
        startMain(context, intent);
    }

    /**
     * 切换到超市标签并打开指定分类, a null category keeps the one shown
     */
    public static void changeMarketTab(Context context, String categoryId) {
        Intent intent = new Intent(context, MainActivity.class);
        // The category extra is always put, even when null, so hasExtra is true and selectCategory
        // receives that null.
        intent.putExtra(BUNDLE_TAB, 1);
        intent.putExtra(BUNDLE_CATEID, categoryId);
        startMain(context, intent);
    }

    private static void startMain(Context context, Intent intent) {
        // The running main screen is brought back with the screens above it closed, and gets the
        // tab through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From a non-activity context such as a service, receiver or the application,
        // startActivity needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_main;
    }

    @Override
    protected boolean useEventBus() {
        // The red dot on the "me" tab follows the FlagHolder that MeFragment posts.
        return true;
    }

    @Override
    protected void setupViews() {
        setSwipeBackEnable(false);
        mRootLayout = (RelativeLayout) findViewById(R.id.rl_main);
        mViewPager = (ViewPager) findViewById(R.id.vp_main);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_main);
        mCartNum = (TextView) findViewById(R.id.tv_cart_num);
        mMeRedDot = findViewById(R.id.v_me_dot);
        mMainPresenter = new MainPresenter(this, this);
    }

    @Override
    protected void initialized() {
        mMainPresenter.init();
        // handleTabIntent reads mFragments, which only initModule sets, so initModule must have
        // run by this point.
        handleTabIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest request instead of the one that first
        // opened the screen.
        setIntent(intent);
        handleTabIntent(intent);
    }

    private void handleTabIntent(Intent intent) {
        int tab = intent.getIntExtra(BUNDLE_TAB, -1);
        // A missing extra gives -1. It and any index past the last tab are ignored, so a plain
        // relaunch keeps the current tab.
        if (tab < 0 || tab >= TAB_IDS.length) {
            return;
        }
        if (tab == 1 && intent.hasExtra(BUNDLE_CATEID)) {
            ((MarketFragment) mFragments[1]).selectCategory(intent.getStringExtra(BUNDLE_CATEID));
        }
        // The presenter applies the login and store checks, as for a tap on the tab.
        mMainPresenter.onTabChanged(TAB_IDS[tab]);
    }

    @Override
    public void initModule() {
        mFragments = new Fragment[]{new HomeFragment(), new MarketFragment(), new CartFragment(), new MeFragment()};
        // A limit of length - 1, here 3, keeps all four pages attached once created instead of
        // destroying pages away from the current one.
        mViewPager.setOffscreenPageLimit(mFragments.length - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        MainPresenter.setPagerScroller(this, mViewPager);
        mViewPager.addOnPageChangeListener(this);
        // The first tab is checked before the listener is attached, so this initial check never
        // reaches the presenter.
        mRadioGroup.check(TAB_IDS[0]);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initReceiver() {
        mCartReceiver = new ShoppingCartReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Must match the action the cart broadcast is sent with. Updates arrive only while this
        // activity lives, because onDestroy unregisters the receiver.
        filter.addAction("com.lorletro.buyer.receiver.shoppingcart.getdata.finish");
        registerReceiver(mCartReceiver, filter);
    }

    @Override
    public void onShoppingCartFinish(Intent intent) {
        // The intent's extras are not used here; the presenter is only told that the cart changed.
        mMainPresenter.updateCartCount();
    }

    @Override
    public void updateShoppingCartNum(int num) {
        if (num > 0) {
            // Counts above 99 show as "99+", so 5 shows "5" and 150 shows "99+". Zero or a
            // negative count hides the badge.
            mCartNum.setText(num > 99 ? "99+" : String.valueOf(num));
            mCartNum.setVisibility(View.VISIBLE);
        } else {
            mCartNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void switchState(int state, String message) {
        // state is the tab index from 0 (home) to 3 (me) and indexes TAB_IDS directly. It is
        // stored first so that onPageSelected, fired by setCurrentItem below, finds position equal
        // to the current state and does not call the presenter again.
        mMainPresenter.setCurrentState(state);
        if (mViewPager.getCurrentItem() != state) {
            mViewPager.setCurrentItem(state, false);
        }
        // The radio is set without the listener, so the presenter is not asked again.
        if (mRadioGroup.getCheckedRadioButtonId() != TAB_IDS[state]) {
            mRadioGroup.setOnCheckedChangeListener(null);
            mRadioGroup.check(TAB_IDS[state]);
            mRadioGroup.setOnCheckedChangeListener(this);
        }
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mMainPresenter.onTabChanged(checkedId);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe goes through the same checks as a tap on the tab.
        if (position != mMainPresenter.getCurrentState()) {
            // TAB_IDS turns the page index back into the radio id that onTabChanged takes.
            mMainPresenter.onTabChanged(TAB_IDS[position]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 加入购物车动画: a dot flies from the tapped add icon to the cart tab
     */
    public void setAddCartAnimtion(ImageView imageView) {
        // The flight ends at the cart radio button and is drawn inside the root layout.
        CartAnimator.flyToCart(imageView, findViewById(R.id.rb_cart), this, mRootLayout, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotEvent(FlagHolder holder) {
        // ThreadMode.MAIN delivers on the main thread, so the view can be changed directly even
        // when the event is posted elsewhere.
        mMeRedDot.setVisibility(holder.enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the home tab first, then needs a second press within 2 s to exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Every back key press, held repeats included, is consumed here; the screen closes
            // only when the presenter calls exitApp.
            mMainPresenter.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void exitApp() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initReceiver never ran. Clearing it prevents a second unregister, which would
        // throw for a receiver that is no longer registered.
        if (mCartReceiver != null) {
            unregisterReceiver(mCartReceiver);
            mCartReceiver = null;
        }
    }
}
