/*
 * Shows an About screen whose only content is the version name from DeviceUtil. The text view is
 * filled by AboutActivity_ViewBinding, and an EmptyPresenter is used because nothing is loaded.
 */
package com.lorletro.buyer.ui.activity.setting;

import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.lorletro.buyer.R;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.presenter.EmptyPresenter;
import com.lorletro.buyer.util.DeviceUtil;

public class AboutActivity extends TitleBarActivity {

    @BindView(R.id.tv_about_version)
    TextView mTvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.a_about;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.about);
        // The text is the fixed prefix followed by whatever DeviceUtil.getVersionName returns.
        mTvVersion.setText("版本 " + DeviceUtil.getVersionName(getApplicationContext()));
    }

    @Override
    protected void initialized() {

    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new EmptyPresenter();
    }
}
