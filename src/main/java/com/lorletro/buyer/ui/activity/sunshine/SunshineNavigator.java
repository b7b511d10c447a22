/*
 * Holds static entry points for the sunshine feature. They send a user to login, to the target
 * screen, or to a dialog that leads to SsAuthHouseActivity, depending on login state and the
 * isFlush flag.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.app.Activity;
import android.os.Bundle;

import cn.bqmart.library.widget.CommonDialog;

import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.util.NavigationUtil;
import com.lorletro.buyer.ui.activity.account.LoginActivity;

public class SunshineNavigator {

    /**
     * The dialog is not cancelable, so only its two buttons close it.
     */
    public static void showBindHouseDialog(Activity activity) {
        CommonDialog dialog = new CommonDialog(activity)
                .setMessage("此需要绑定房屋后才能使用")
                .setPositiveButton("现在去认证", (dialog1, which) -> {
                    // The auth screen is started before the dialog is dismissed; both happen on
                    // the positive button tap.
                    NavigationUtil.startActivity(activity, SsAuthHouseActivity.class);
                    dialog1.dismiss();
                });

        dialog.setNegativeButton("取消", (dialog1, which) -> {
            dialog1.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * When the user is logged out, this opens login and ignores clz and bundle. When logged in,
     * isFlush true opens clz with bundle, and false shows the bind-house dialog instead.
     */
    public static void startOrLogin(Activity context, boolean isFlush, Class<? extends SsBaseOptionActivity> clz, Bundle bundle) {
        if (!UserSession.isLoggedIn()) {
            NavigationUtil.startActivity(context, LoginActivity.class);
            return;
        }
        if(isFlush){
            NavigationUtil.startActivity(context, clz, bundle);
        }else{
            showBindHouseDialog(context);
        }
    }

}
