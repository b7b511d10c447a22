/*
 * Builds a fixed row of three home-page shortcuts (sign-in, recharge and shake) from the inflated
 * home_fixedview layout. The CreditRecharge flags decide which shortcut containers are shown, then
 * the constructor configures each one through chained setters that return this. Every click
 * handler first calls UserSession.checkLogin and, only when it passes, opens the matching activity
 * and reports an event to EventTracker.
 */
package com.lorletro.buyer.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.HomePage;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.ui.activity.account.SignedBoardActivity;
import com.lorletro.buyer.ui.activity.account.WalletActivity;
import com.lorletro.buyer.ui.activity.activity.ShakeActActivity;

public class HFixedView extends LinearLayout {

    public HFixedView(final Context context, HomePage.CreditRecharge creditRecharge) {
        super(context);
        View v = LayoutInflater.from(context).inflate(R.layout.home_fixedview, null);
        addView(v);
        LinearLayout llParent = (LinearLayout) v.findViewById(R.id.ll_parent);
        LinearLayout llShake = (LinearLayout) v.findViewById(R.id.ll_home_shake);
        LinearLayout llRecharge = (LinearLayout) v.findViewById(R.id.ll_home_recharge);
        LinearLayout llSign = (LinearLayout) v.findViewById(R.id.ll_home_sign);

        setBackgroundColor(Color.WHITE);
        // A flag equal to 1 shows its shortcut; any other value, 0 included, sets GONE so the item
        // takes no space in the row.
        if (creditRecharge.signed_is_show == 1) {
            llSign.setVisibility(VISIBLE);
        } else {
            llSign.setVisibility(GONE);
        }
        if (creditRecharge.recharge_is_show == 1) {
            llRecharge.setVisibility(VISIBLE);
        } else {
            llRecharge.setVisibility(GONE);
        }
        if (creditRecharge.shake_is_show == 1) {
            llShake.setVisibility(VISIBLE);
        } else {
            llShake.setVisibility(GONE);
        }
        setSignItem(new ButtonConfig(R.drawable.ic_home_sign_in_new, R.string.sign_in, new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening SignedBoardActivity and reporting h_integral both depend on the login
                // check; when it fails nothing else happens here.
                if (UserSession.checkLogin(context)) {
                    Intent intent = new Intent(context, SignedBoardActivity.class);
                    context.startActivity(intent);
                    EventTracker.reportSimpleEvent(context, "h_integral");
                }
            }
        }))
                .setRechargeItem(new ButtonConfig(R.drawable.ic_home_recharge_new, R.string.recharege, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The recharge shortcut opens WalletActivity and reports h_recharge, again
                        // only for a logged-in user.
                        if (UserSession.checkLogin(context)) {
                            Intent intent = new Intent(context, WalletActivity.class);
                            context.startActivity(intent);
                            EventTracker.reportSimpleEvent(context, "h_recharge");
                        }
                    }
                }))
                .setShakeItem(new ButtonConfig(R.drawable.ico_home_shake_new, R.string.str_home_shake, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (UserSession.checkLogin(context)) {
                            Intent intent = new Intent(context, ShakeActActivity.class);
                            context.startActivity(intent);
                            EventTracker.reportSimpleEvent(context, "h_shake");
                        }
                    }
                }));
    }

    /**
     * Looks up image0, title0 and ll_home_sign from this view, which works because the constructor
     * adds the inflated layout before the setters run. A null config leaves the item unchanged.
     */
    public HFixedView setSignItem(ButtonConfig buttonConfig) {
        if (buttonConfig != null) {
            ImageView ivImage0 = (ImageView) findViewById(R.id.image0);
            TextView ivText0 = (TextView) findViewById(R.id.title0);
            ivImage0.setImageResource(buttonConfig.iconRes);
            ivText0.setText(buttonConfig.textRes);
            findViewById(R.id.ll_home_sign).setOnClickListener(buttonConfig.clickListener);
        }
        return this;
    }

    /**
     * Follows the same pattern as the sign item with image1, title1 and ll_home_recharge, and
     * returns this so calls can chain.
     */
    public HFixedView setRechargeItem(ButtonConfig buttonConfig) {
        if (buttonConfig != null) {
            ImageView ivImage = (ImageView) findViewById(R.id.image1);
            TextView ivText = (TextView) findViewById(R.id.title1);
            ivImage.setImageResource(buttonConfig.iconRes);
            ivText.setText(buttonConfig.textRes);
            findViewById(R.id.ll_home_recharge).setOnClickListener(buttonConfig.clickListener);
        }
        return this;
    }

    /**
     * Uses only the config's click listener and never applies its icon or text resources, so the
     * shake icon and label come from the layout.
     */
    public HFixedView setShakeItem(ButtonConfig buttonConfig) {
        if (buttonConfig != null) {
            findViewById(R.id.ll_home_shake).setOnClickListener(buttonConfig.clickListener);
        }
        return this;
    }

    /**
     * Holds a drawable resource id, a string resource id and a click listener for one shortcut;
     * the ids are resolved only by the setters that use them.
     */
    public static class ButtonConfig {

        public int iconRes;
        public int textRes;
        public OnClickListener clickListener;

        public ButtonConfig(int iconRes, int textRes, OnClickListener clickListener) {
            this.iconRes = iconRes;
            this.textRes = textRes;
            this.clickListener = clickListener;
        }
    }

}
