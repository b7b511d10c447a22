/*
 * Settings screen with a version label, an About entry, a logout button shown only when logged in,
 * and a manual update check. update shows a loading dialog and asks VersionPresenter for version
 * info. The presenter answers through getVersionInfoSucc or getVersionInfoError, and both first
 * call showContent to clear the loading state. logout clears the session, posts EmptyRecord on
 * RxBus, returns RESULT_OK and closes the screen.
 */
package com.lorletro.buyer.ui.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bqmart.library.widget.CommonDialog;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.VersionInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.event.EmptyRecord;
import com.lorletro.buyer.presenter.impl.VersionPresenter;
import com.lorletro.buyer.util.DeviceUtil;
import com.lorletro.buyer.util.DownloadUtil;
import com.lorletro.buyer.view.VersionView;

public class SettingActivity extends TitleBarActivity
        implements VersionView {
    private VersionPresenter mVersionUpdatePresenter;

    @BindView(R.id.update)
    View bt_update;

    @BindView(R.id.bt_logout)
    View bt_logout;

    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected int getLayoutId() {
        return R.layout.a_setting;
    }

    @Override
    protected void setupViews() {
        setTitle(R.string.action_settings);
        // This label is fixed text. The update check compares the server value against
        // DeviceUtil.getVersionCode instead.
        tv_version.setText("4.3.1");

        bt_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });

        mVersionUpdatePresenter = new VersionPresenter(this, this);
    }

    @Override
    protected void initialized() {
    }

    @OnClick(R.id.ll_about)
    public void openAboutPage() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Set on every resume, so logging in on another screen brings the button back when the
        // user returns here.
        bt_logout.setVisibility(UserSession.isLoggedIn() ? View.VISIBLE : View.GONE);
        super.onResume();
    }

    public void logout() {
        UserSession.logout();
        showToast("退出成功");
        findViewById(R.id.bt_logout).setVisibility(View.GONE);
        setResult(RESULT_OK);
        // Posted after the session is cleared, so EmptyRecord subscribers already see the
        // logged-out state.
        RxBus.getInstance().post(new EmptyRecord());
        finish();
    }

    public void update() {
        showDialogLoading();
        mVersionUpdatePresenter.loadVersionInfo();
    }

    @Override
    public void getVersionInfoError(String msg) {
        showContent();
        showToast("更新失败");
    }

    @Override
    public void getVersionInfoSucc(final VersionInfo versionInfo) {
        showContent();
        // For example, a server version_code of 432 against an installed 431 opens the dialog. An
        // equal or lower code, or null info, shows the "already latest" toast.
        if(versionInfo != null && versionInfo.version_code > DeviceUtil.getVersionCode(this)) {
            CommonDialog dialog = new CommonDialog(this)
                    .setTitle(versionInfo.title)
                    .setMessage(versionInfo.content)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            DownloadUtil.download(mContext, versionInfo.url);
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            // The dialog cannot be cancelled, so only its two buttons close it. The positive
            // button starts DownloadUtil on versionInfo.url, and the negative button just
            // dismisses.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            showToast("已是最新版本");
        }
    }
}
