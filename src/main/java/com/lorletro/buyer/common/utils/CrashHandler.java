/*
 * Process-wide uncaught exception handler kept as an eagerly built singleton: init remembers the
 * application context and the previous default handler, then installs itself, unless
 * setIgnoreInit(true) was called first. On a crash it reports the error to MobclickAgent and, for
 * a non-null throwable, schedules MainActivity to start again and kills the process.
 */
package com.lorletro.buyer.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorletro.buyer.BQApplication;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Crash异常捕获
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private boolean restartOnCrash = true;
	private boolean ignoreInit = false;



	private CrashHandler() {
	}

	public void setIgnoreInit(boolean ignoreInit2) {
		this.ignoreInit = ignoreInit2;

	}



	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Installs this handler as the default uncaught exception handler, unless init is ignored.
	 */
	public void init(Context ctx) {

		if (ignoreInit)
			return;

		this.context = ctx.getApplicationContext();
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		MobclickAgent.reportError(this.context,throwable);
		// hasThrowable is true for any non-null throwable, so the previous handler runs only when
		// the throwable is null and a previous handler was saved.
		if (!hasThrowable(throwable) && defaultHandler != null) {//不存在异常不捕获
			// 交给系统默认的异常处理器来处理
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			Intent intent = new Intent(BQApplication.appContext,MainActivity.class);
			PendingIntent restartIntent = PendingIntent.getActivity(
					BQApplication.appContext, 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
			// 退出程序
			AlarmManager mgr = (AlarmManager) BQApplication.appContext
					.getSystemService(Context.ALARM_SERVICE);
			// The alarm is set in wall-clock time 100 ms ahead, before the process is killed, so
			// the pending intent can relaunch the app after exit.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
					restartIntent); // 100毫秒后重启应用

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 检查异常信息是否存在
	 * 
	 * @param ex
	 * @return true:存在 false:不存在
	 */
	private boolean hasThrowable(Throwable ex) {
		return ex != null;
	}



}
