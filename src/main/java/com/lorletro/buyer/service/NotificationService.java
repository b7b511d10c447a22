/*
 * onCreate posts the notification once. onStartCommand only returns START_STICKY, so later start
 * requests leave the notification unchanged and the system may restart the service after killing
 * it. The text is whatever MyNotificationService.lastMessage held when the service was created.
 */
package com.lorletro.buyer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lorletro.buyer.R;

/**
 * Started and stopped by push messages (see MyPushIntentService). While it runs it keeps one
 * ongoing notification that opens the app; stopping the service removes it.
 */
public class NotificationService extends Service {

	/**
	 * The same id is used to post and to cancel, so onDestroy removes exactly this notification.
	 */
	private static final int NOTIFICATION_ID = 0x2001;
	private static final String CHANNEL_ID = "notification_service";

	@Override
	public void onCreate() {
		super.onCreate();
		showNotification();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@SuppressWarnings("deprecation")
	private void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android 8.0 a notification must belong to a channel. Creating one that already
			// exists does not fail, so this runs on every create.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setContentTitle(getString(R.string.app_name))
				.setSmallIcon(R.drawable.ic_launcher)
				.setOngoing(true)
				.setWhen(System.currentTimeMillis());
		if (MyNotificationService.lastMessage != null) {
			// Without a last message the notification shows only the app name.
			builder.setContentText(MyNotificationService.lastMessage.text);
		}
		Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launch != null) {
			builder.setContentIntent(PendingIntent.getActivity(this, 0, launch,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		// getNotification is the older name for build, hence the deprecation suppression.
		manager.notify(NOTIFICATION_ID, builder.getNotification());
	}

	@Override
	public void onDestroy() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
