/*
 * Takes each push body, given as JSON under "body", logs it, records a click with the push
 * library, and forwards the raw text to MyNotificationService for display. It then reads "topic"
 * from the message's custom JSON: one fixed topic starts NotificationService if it is not running,
 * and the other stops it if it is. Any exception, including a missing topic, is caught and only
 * logged.
 */
package com.lorletro.buyer.service;

import android.content.Context;
import android.content.Intent;

import com.lorletro.buyer.util.ServiceUtils;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Handles incoming push messages: each is shown by MyNotificationService, and the custom "topic"
 * field starts or stops NotificationService.
 */
public class MyPushIntentService extends UmengMessageService {

	private static final String TAG = MyPushIntentService.class.getName();

	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			String message = intent.getStringExtra("body");
			UMessage umMsg = new UMessage(new JSONObject(message));
			UmLog.d(TAG, "message=" + message); // 消息体
			UmLog.d(TAG, "custom=" + umMsg.custom); // 自定义消息的内容
			UmLog.d(TAG, "title=" + umMsg.title); // 通知标题
			UmLog.d(TAG, "text=" + umMsg.text); // 通知内容

			// The click is recorded as soon as the message arrives, before the user has seen the
			// notification.
			UTrack.getInstance(getApplicationContext()).trackMsgClick(umMsg);
			// 交给 MyNotificationService 显示通知
			context.startService(new Intent(context, MyNotificationService.class).putExtra("UmengMsg", message));

			// custom must itself be JSON. getString throws when topic is absent, but the
			// notification request above has already been sent by then.
			JSONObject json = new JSONObject(umMsg.custom);
			String topic = json.getString("topic");
			UmLog.d(TAG, "topic=" + topic);
			if (topic != null && topic.equals("appName:startService")) {
				if (!ServiceUtils.isServiceRunning(context, NotificationService.class.getName())) {
					Intent i = new Intent();
					i.setClass(context, NotificationService.class);
					context.startService(i);
				}
			} else if (topic != null && topic.equals("appName:stopService")) {
				if (ServiceUtils.isServiceRunning(context, NotificationService.class.getName())) {
					Intent i = new Intent();
					i.setClass(context, NotificationService.class);
					context.stopService(i);
				}
			}

		} catch (Exception e) {
			UmLog.e(TAG, e.getMessage());
		}
	}

}
