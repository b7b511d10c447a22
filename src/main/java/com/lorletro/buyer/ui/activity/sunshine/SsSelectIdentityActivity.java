/*
 * Shows the house description from the incoming CommitIdentityInfo and lets the user choose host
 * or tenant. Either choice writes a type code into that object and opens
 * SsCommitIdentityInfoActivity with a shared bundle. The bundle carries the object and the
 * authority_id extra. setupViews reads the parcelable extra, and initialized then uses it to fill
 * the bundle and the header text. While the activity lives, it listens on RxBus and finishes when
 * any TextHolder event arrives.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.CommitIdentityInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.EventThread;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.rxbus.Subscribe;
import com.lorletro.buyer.event.TextHolder;
import com.lorletro.buyer.util.NavigationUtil;

public class SsSelectIdentityActivity extends TitleBarActivity {

    @BindView(R.id.tv_sunshine_identity_housedesc)
    TextView mTopHouseInfo;

    /**
     * Read from the "data_obj" extra and later mutated by the click handlers; it may be null if
     * the extra is absent.
     */
    private CommitIdentityInfo mCommitIdentityInfo;
    /**
     * Filled once in initialized and passed unchanged on every click, so both choices send the
     * same extras.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_identity;
    }

    @Override
    protected void setupViews() {
        // Must run before initialized, which dereferences this object and throws if the extra was
        // missing.
        mCommitIdentityInfo = getIntent().getParcelableExtra("data_obj");
    }

    @Override
    protected void initialized() {
        // Registering here is paired with unRegister in onDestroy; without that call the bus would
        // keep referencing a destroyed activity.
        RxBus.getInstance().register(this);
        // The click handlers set authorityType on this same object after it is put into the
        // bundle.
        bundle.putParcelable("data_obj", mCommitIdentityInfo);
        bundle.putString("authority_id", getIntent().getStringExtra("authority_id"));

        setTitle(R.string.sunshine_select_identity);
        mTopHouseInfo.setText(mCommitIdentityInfo.houseDesc);
    }

    @OnClick(R.id.rb_identity_host)
    public void clickHost(){
        // The host choice stores code "10"; clickTenant stores "20" on the same object and opens
        // the same screen.
        mCommitIdentityInfo.authorityType = "10";
        NavigationUtil.startActivity(this, SsCommitIdentityInfoActivity.class, bundle);
    }

    @OnClick(R.id.rb_identity_tenant)
    public void clickTenant(){
        mCommitIdentityInfo.authorityType = "20";
        NavigationUtil.startActivity(this, SsCommitIdentityInfoActivity.class, bundle);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onRxbusListener(TextHolder holder) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }
}
