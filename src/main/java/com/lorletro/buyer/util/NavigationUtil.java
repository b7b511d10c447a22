/*
 * Static helpers that launch screens, optionally passing a Bundle as intent extras, and that send
 * users who are not logged in to LoginActivity instead.
 */
package com.lorletro.buyer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.account.LoginActivity;
import com.lorletro.buyer.ui.activity.product.TopicActivity;

/**
 * 统一处理页面的跳转
 */
public class NavigationUtil {
    // 申请开店
    public static void openApplyShop(Context context) {
        TopicActivity.start(context, "申请开店", "https://m.mall.example/openshop", "", 1);
    }

    public static void startActivity(Context context, Class<? extends Activity> activityClass) {
        // Delegates with a null bundle, so no extras are added.
        startActivity(context, activityClass, null);
    }

    public static void startActivity(Context context, Class<? extends Activity> activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
        context.startActivity(intent);
    }

    /**
     * 若用户已登录，则启动该Activity;
     * 若用户未登录，则携带同样的Bundle跳转登录页
     */
    public static void startActivityIfLoggedIn(Context context, Class<? extends Activity> activityClass, Bundle bundle) {
        // Uses UserSession.isLoggedIn, not checkLogin; when logged out, the same bundle goes to
        // LoginActivity unchanged, and the requested class is not passed on.
        if (UserSession.isLoggedIn()) {
            startActivity(context, activityClass, bundle);
        } else {
            startActivity(context, LoginActivity.class, bundle);
        }
    }
}
