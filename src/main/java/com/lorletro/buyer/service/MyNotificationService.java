/*
 * Shows one push message at a time as a system notification. Each start passes the raw message
 * JSON under "UmengMsg", which is parsed; if an earlier message was shown, it is reported as
 * dismissed before all existing notifications are cancelled and the new one is posted. Tapping or
 * dismissing the notification sends a broadcast to NotificationBroadcast with the raw message and
 * an ACTION value of 10 or 11. lastMessage is static, so it keeps the most recently shown message
 * from one start to the next.
 */
package com.lorletro.buyer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorletro.buyer.R;
import com.lorletro.buyer.receiver.NotificationBroadcast;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationService;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationService extends Service {

	private static final String umengServiceName = UmengNotificationService.class.getName();

	public static UMessage lastMessage = null;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart may deliver a null intent, which carries no message to show.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String message = intent.getStringExtra("UmengMsg");
		try {
			// Malformed JSON is only logged, so nothing is shown and lastMessage stays unchanged.
			UMessage umMsg = new UMessage(new JSONObject(message));
			if (lastMessage != null) {
				UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
				UTrack.getInstance(getApplicationContext()).trackMsgDismissed(lastMessage);
			}
			showNotification(umMsg);
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 发送通知
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(UMessage umMsg) {
		// The id is random, so it does not replace an earlier notification by id, although
		// cancelAll below clears those anyway.
		int id = new Random(System.nanoTime()).nextInt();
		lastMessage = umMsg;
		// 创建一个NotificationManager的引用
		NotificationManager notificationManager = (NotificationManager) getSystemService(android.app.Service.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentTitle(umMsg.title).setContentText(umMsg.text).setTicker(umMsg.ticker)
				.setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher)
				.setAutoCancel(true);
		// getNotification is deprecated, which is why this method suppresses deprecation warnings.
		Notification notification = builder.getNotification();
		PendingIntent contentIntent = createClickIntent(this, umMsg);
		PendingIntent dismissIntent = createDismissIntent(this, umMsg);
		notification.deleteIntent = dismissIntent;
		notification.contentIntent = contentIntent;
		notificationManager.notify(id, notification);
	}

	public PendingIntent createClickIntent(Context context, UMessage msg) {
		Intent intent = new Intent();
		intent.setClass(context, NotificationBroadcast.class);
		intent.putExtra("MSG", msg.getRaw().toString());
		intent.putExtra("ACTION", 10);
		// The request code is the current time in milliseconds, cast to int, so successive
		// notifications get different PendingIntents. FLAG_CANCEL_CURRENT replaces any existing
		// one that has the same code.
		return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public PendingIntent createDismissIntent(Context context, UMessage msg) {
		Intent intent = new Intent();
		intent.setClass(context, NotificationBroadcast.class);
		intent.putExtra("MSG", msg.getRaw().toString());
		intent.putExtra("ACTION", 11);
		// Adding 1 keeps the dismiss request code different from the click request code made a
		// moment earlier.
		return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1),
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
