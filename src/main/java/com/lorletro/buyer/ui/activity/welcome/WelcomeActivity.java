/*
 * Shows a full-screen, title-less guide pager built from three inflated image pages, with
 * indicator dots managed by WelcomePagerController. The activity registers itself as the
 * controller's PageListener. It leaves the guide either through the bt_gohome button or by
 * dragging past the last page. Both exits go through gotoMianPage, which stores the "isGuide"
 * flag, opens LocationStoreActivity, starts services for the current user and finishes. The back
 * key is swallowed, so the guide cannot be dismissed with back.
 */
package com.lorletro.buyer.ui.activity.welcome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.OnClick;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.lorletro.buyer.R;
import com.lorletro.buyer.api.ServiceStarter;
import com.lorletro.buyer.common.base.BaseActivity;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.presenter.EmptyPresenter;
import com.lorletro.buyer.ui.activity.LocationStoreActivity;
import com.lorletro.buyer.util.Settings;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements WelcomePagerController.PageListener {
    private WelcomePagerController mController;
    private List<View> mViews;
    /**
     * The array length sets the number of pages and indicator dots; all three entries point at the
     * same drawable.
     */
    private int[] mViewDrawableId = {R.drawable.icon_account_setting, R.drawable.icon_account_setting, R.drawable.icon_account_setting};
    /**
     * Counts consecutive scroll callbacks that arrive while the pager rests on the last page; any
     * other callback resets it.
     */
    private int lastPageScrolledCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this and the fullscreen flag
        // run ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void setupViews() {
        setSwipeBackEnable(false);
    }

    @Override
    protected void initialized() {
        mController = new WelcomePagerController(this);
        // Must run after the controller exists, because getViews registers this activity as its
        // page listener, and before init, which reads mViews.
        getViews(mViewDrawableId);
        // Passes the controller's own public defaults back in, so setupIndicators keeps the same
        // drawables.
        mController.init(mViews, mController.selectedIndicatorRes, mController.unselectedIndicatorRes);
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new EmptyPresenter();
    }


    @OnClick({R.id.bt_gohome})
    public void onVClick(View v) {
        switch (v.getId()) {
            case R.id.bt_gohome:
                gotoMianPage();
                break;
        }
    }

    /**
     * Appends one page per drawable id; an existing mViews is reused, not cleared, so a second
     * call would double the pages.
     */
    private void getViews(int[] imgsId) {
        if (mViews == null) {
            mViews = new ArrayList<View>();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view_welcome;
        for (int i = 0; i < imgsId.length; i++) {
            view_welcome = inflater.inflate(R.layout.item_welcom, null);
            ((ImageView) view_welcome.findViewById(R.id.iv_guid)).setImageResource(imgsId[i]);
            mViews.add(view_welcome);
        }
        mController.setPageListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key; every other key returns false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    protected void gotoMianPage() {
        // The flag is written before navigation, so it is saved even though this activity finishes
        // right after.
        Settings.get().putBoolean("isGuide", true);
        LocationStoreActivity.start(mContext);
        new ServiceStarter().startServiceIfNeeded(mContext, UserSession.getUser());
        finish();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A callback counts only on the last page with both offsets zero, meaning the pager is
        // settled there. With three pages that is position 2, offset 0.0 and 0 pixels. The first
        // such callback comes when the page settles, and a second consecutive one, for example
        // from dragging further on the last page, triggers the exit.
        if( mViews !=null && position == mViews.size()-1 && (positionOffset-positionOffsetPixels)==0)
        {
            lastPageScrolledCount++;
            if(lastPageScrolledCount==2)
            {
                gotoMianPage();
            }
        }

        // && binds tighter than ||, so this reads as (not the last page) OR (still moving). That
        // is the complement of the check above, so any other callback breaks the run of resting
        // callbacks.
        if( mViews !=null && position != mViews.size()-1 || (positionOffset-positionOffsetPixels)!=0)
        {
            lastPageScrolledCount=0;
        }
    }
}
