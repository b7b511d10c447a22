/*
 * Block that shows a rotating list of notices and a four-item option menu built from
 * SunshineHomeData. setNewData stores the data, copies its authority id into a static field of
 * SsManagerActivity, and shows notices only when status is 20; otherwise it shows none, as reset
 * does. Tapping a notice opens SsNoticeMsgActivity with that notice. The pay, complain and fix
 * items go through openAuthorizedActivity, which chooses between starting a screen, showing a
 * toast and a login flow based on the authority id and status. The manager item opens
 * SsManagerActivity for logged-in users.
 */
package com.lorletro.buyer.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Authority;
import com.lorletro.buyer.bean.SunshineHomeData;
import com.lorletro.buyer.bean.TenementNotice;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.util.NavigationUtil;
import com.lorletro.buyer.ui.activity.sunshine.SsBaseOptionActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsComplainActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsManagerActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsNoticeMsgActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlineFixActivity;
import com.lorletro.buyer.ui.activity.sunshine.SsOnlinePayActivity;
import com.lorletro.buyer.ui.activity.sunshine.SunshineNavigator;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SunshineHomeView extends LinearLayout {

    private TextView defaultNoticeText;
    private AutoScrollTextView noticeTextView;
    private ImageView noticeIcon;
    private SunshineOptionMenuView optionMenu;
    /**
     * Starts as an empty object rather than null, so the menu handlers can read authorityId and
     * status before any data arrives.
     */
    private SunshineHomeData homeData = new SunshineHomeData();

    public SunshineHomeView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * A null argument clears the notices but keeps the previous homeData, so menu taps still use
     * the last authority id; only reset replaces it.
     */
    @Nullable
    public void setNewData(SunshineHomeData data) {
        if (data != null) {
            homeData = data;
            // The field is static, so the value is shared by every SsManagerActivity.
            // Concatenating with an empty string turns the number into text, so 0 becomes "0".
            SsManagerActivity.authorityID = homeData.authorityId + "";
            // Notices are shown only for status 20, the same value openAuthorizedActivity requires
            // before starting an option screen for a nonzero id.
            if (data.status == 20) {
                setNoticeMessage(homeData.list);
            } else {
                setNoticeMessage(new ArrayList<TenementNotice>());
            }
        } else {
            setNoticeMessage(new ArrayList<TenementNotice>());
        }
    }

    public void reset() {
        homeData = new SunshineHomeData();
        setNoticeMessage(new ArrayList<TenementNotice>());
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_item_ygwy, this);
        defaultNoticeText = (TextView) findViewById(R.id.tv_home_ygwy_notice_default);
        noticeTextView = (AutoScrollTextView) findViewById(R.id.vtv_home_ygwy_notice);
        noticeIcon = (ImageView) findViewById(R.id.iv_home_ygwy_notice_icon);
        optionMenu = (SunshineOptionMenuView) findViewById(R.id.hygwy_option_menu);
        optionMenu.setOnItemClickListener(new SunshineOptionMenuView.OnMenuItemClickListener() {
            @Override
            public void onPayClicked() {
                openAuthorizedActivity(SsOnlinePayActivity.class);
            }

            @Override
            public void onComplainClicked() {
                openAuthorizedActivity(SsComplainActivity.class);
            }

            @Override
            public void onFixClicked() {
                openAuthorizedActivity(SsOnlineFixActivity.class);
            }

            @Override
            public void onManagerClicked() {
                Bundle bun = new Bundle();
                // authority_id is left out when the id is 0, unlike the other three items, which
                // always send it.
                if (homeData.authorityId != 0) {
                    bun.putString("authority_id", "" + homeData.authorityId);
                }
                NavigationUtil.startActivityIfLoggedIn(getContext(), SsManagerActivity.class, bun);
            }
        });
        // Starts with no notices, so the default text shows until data arrives.
        setNoticeMessage(new ArrayList<TenementNotice>());
    }

    /**
     * The view's context must be an Activity, since it is cast for SunshineNavigator. With id 0
     * the navigator is called with false. With a nonzero id and status 20 it is called with true.
     * A nonzero id with any other status only shows the auth_pass_hint toast and starts nothing.
     */
    private void openAuthorizedActivity(Class<? extends SsBaseOptionActivity> clazz) {
        Bundle bun = new Bundle();
        bun.putString("authority_id", "" + homeData.authorityId);
        Authority authority = new Authority();
        authority.communityName = homeData.communityName;
        authority.position = homeData.position;
        bun.putParcelable("data_obj", authority);
        if (homeData.authorityId != 0) {
            if (homeData.status == 20) {
                SunshineNavigator.startOrLogin((Activity) getContext(), true, clazz, bun);
            } else {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.auth_pass_hint));
            }
        } else {
            SunshineNavigator.startOrLogin((Activity) getContext(), false, clazz, bun);
        }
    }

    /**
     * Exactly one notice is also written straight into the text view with setText. An empty list
     * shows the default text instead, and two or more leave the scrolling list to display them.
     */
    public void showNotices(ArrayList<TenementNotice> results, AutoScrollTextView.ItemClickListener itemClickListener) {
        noticeTextView.setTextList(extractTitles(results));
        noticeTextView.startAutoScroll();
        noticeIcon.setVisibility(results.size() > 0 ? VISIBLE : GONE);
        if (results.size() == 1) {
            setNoticeVisible(true);
            noticeTextView.setText(results.get(0).notifyTitle);
        } else if (results.size() <= 0) {
            setNoticeVisible(false);
        } else {
            setNoticeVisible(true);
        }
        // The listener is replaced only for a non-empty list; after an empty one, any earlier
        // listener stays attached.
        if (itemClickListener != null && results.size() > 0) {
            noticeTextView.setOnItemClickListener(itemClickListener);
        }
    }

    public void setNoticeMessage(final ArrayList<TenementNotice> results) {
        // The lambda captures results, so a tapped position indexes the same list whose titles
        // were handed to the scroller.
        showNotices(results, position -> {

            Bundle b = new Bundle();
            b.putParcelable("data_obj", results.get(position));
            NavigationUtil.startActivity(getContext(), SsNoticeMsgActivity.class, b);
        });

    }

    /**
     * Keeps the notices in order so title positions line up with list positions; an empty list
     * gives an empty result.
     */
    public ArrayList<String> extractTitles(List<TenementNotice> results) {
        ArrayList<String> list = new ArrayList<>();
        for (TenementNotice notice : results) {
            list.add(notice.notifyTitle);
        }
        return list;
    }

    /**
     * Exactly one of the default text and the scrolling text is visible at a time.
     */
    private void setNoticeVisible(boolean visible) {
        defaultNoticeText.setVisibility(visible ? GONE : VISIBLE);
        noticeTextView.setVisibility(visible ? VISIBLE : GONE);
    }
}
