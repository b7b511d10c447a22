/*
 * Parses the message extra into a UMessage and reports a click or dismiss through UTrack. It
 * clears MyNotificationService.lastMessage in both cases, so the shared field is null once the
 * shown message has been handled.
 */
package com.lorletro.buyer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorletro.buyer.service.MyNotificationService;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the click and dismiss of a push notification shown by MyNotificationService: extra
 * "MSG" holds the raw message, "ACTION" is 10 for a click and 11 for a dismiss. Both are reported
 * to the push service; a click also opens the app.
 */
public class NotificationBroadcast extends BroadcastReceiver {
	private static final String TAG = NotificationBroadcast.class.getName();

	public static final String EXTRA_KEY_MSG = "MSG";
	public static final String EXTRA_KEY_ACTION = "ACTION";
	public static final int ACTION_CLICK = 10;
	public static final int ACTION_DISMISS = 11;

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(EXTRA_KEY_MSG);
		// -1 when the extra is missing, which falls to the default case: the message is still
		// parsed, but nothing is reported.
		int action = intent.getIntExtra(EXTRA_KEY_ACTION, -1);
		try {
			UMessage msg = new UMessage(new JSONObject(message));
			switch (action) {
				case ACTION_CLICK:
					UTrack.getInstance(context).setClearPrevMessage(true);
					UTrack.getInstance(context).trackMsgClick(msg);
					// Only one notification is shown at a time; once it is handled, the next
					// message has nothing left to report as dismissed.
					MyNotificationService.lastMessage = null;
					Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					if (launch != null) {
						// NEW_TASK is needed because a receiver's context is not an activity. The
						// launch intent is null when the package has no launcher activity, and
						// then only the click is reported.
						launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(launch);
					}
					break;
				case ACTION_DISMISS:
					UTrack.getInstance(context).setClearPrevMessage(true);
					UTrack.getInstance(context).trackMsgDismissed(msg);
					MyNotificationService.lastMessage = null;
					break;
				default:
					break;
			}
		} catch (JSONException e) {
			// Malformed JSON is logged with the raw text, and nothing is reported or launched.
			Log.e(TAG, "bad push message: " + message, e);
		}
	}
}
