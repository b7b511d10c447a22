/*
 * Shows two dialogs: a full-screen image pager with an n/total counter that follows the selected
 * page and closes on an image tap, and a non-cancelable confirmation that hands the phone number
 * to IntentHelper.callPhone.
 */
package com.lorletro.buyer.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.bqmart.library.widget.CommonDialog;

import com.lorletro.buyer.R;
import com.lorletro.buyer.ui.activity.sunshine.adapter.PicPagerAdapter;

import java.util.List;

public class ImagePreviewUtils {

	public static void showPicsDialog(final Activity activity,
			final List<String> list, int position) {
		final Dialog dialog = new Dialog(activity,
				android.R.style.Theme_Black_NoTitleBar);
		View view = View.inflate(activity, R.layout.dialog_pics, null);
		final TextView tvMark = (TextView) view.findViewById(R.id.tv_pic_mark);
		// The counter is 1-based: position 0 of a five-image list shows 1/5, and onPageSelected
		// keeps it in step with paging.
		tvMark.setText(position + 1 + "/" + list.size());
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		PicPagerAdapter adapter = new PicPagerAdapter(
				activity, list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(position);
		// The tag keeps the starting position only; page changes do not update it.
		viewPager.setTag(position);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				tvMark.setText(arg0 + 1 + "/" + list.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// The adapter's click listener is what lets a tap on any image dismiss the dialog.
		adapter.setOnClickListener(v -> dialog.dismiss());
		dialog.setContentView(view);
		dialog.getWindow().setWindowAnimations(R.style.AnimScaleDialog);
		dialog.show();
	}

	public static void showCallDialog(final Activity activity, final String phone) {
		CommonDialog dialog = new CommonDialog(activity).setMessage(
				"确定拨打电话？\n" + phone).setPositiveButton("呼叫", (dialog12, which) -> {
			IntentHelper.callPhone(activity, phone);
			dialog12.dismiss();
		});
		dialog.setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss());
		// With cancel disabled, back presses and outside taps are ignored, so the dialog closes
		// only through one of its two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

}
