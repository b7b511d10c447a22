/*
 * Keeps a static stack of Activity instances behind a lazily created singleton; push adds an
 * activity, and finishActivity takes it off the stack and then finishes it.
 */
package com.lorletro.buyer.common.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * activity的栈式管理
 * 
 */
public class ActivityStack {

	// 入栈
	private static Stack<Activity> activityStack;
	private static ActivityStack instance;
	
	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * 入栈
	 * @param activity
	 */
	public void push(Activity activity) {
		// The stack is created on the first push, so it exists only after push has run at least
		// once.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	

	/**
	 * 销毁Activity【正常退出流程】
	 * 
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
			
		}

	}

	
	
}
