/*
 * Tracks every registered activity in a shared static list and remembers which one is in front, so
 * code without an activity reference can reach or close them. The base activity classes feed it
 * from their lifecycle callbacks: register on create, set current on resume, clear on pause and
 * unregister on destroy. All state is static, and the single instance holds nothing of its own; it
 * is only a handle to the static methods.
 */
package com.yr.activity;

import android.app.Activity;

import com.yr.view.dialog.BaseDialog;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 维护了应用当前打开的所有activity
 * 
 */
final class ActivityStack {
	/** 应用启动的所有activity */
	private static List activities;
	/** 当前的activity，应用程序同一时刻只能有一个activity */
	private static Activity currentActivity;
	/** 对象本身 */
	private static ActivityStack instance;

	public static ActivityStack getInstance() {
		return instance;
	}

	static {
		instance = new ActivityStack();
		currentActivity = null;
		activities = new LinkedList();
	}

	/**
	 * 私有化构造方法，保证全局唯一
	 */
	private ActivityStack() {
	}

	/**
	 * 将当前应用打开的activity作为一个栈存储
	 */
	public static void register(Activity activity) {
		assert activity != null;
		activities.add(activity);
	}

	/**
	 * 获取当前的activity
	 */
	public static Activity getCurrent() {
		return currentActivity;
	}

	/**
	 * 设置当前的activity
	 * 
	 * @param activity
	 */
	public static void setCurrent(Activity activity) {
		assert activity != null;
		currentActivity = activity;
	}

	/**
	 * 关闭所有的activity
	 */
	public static void finishAll() {
		// Dialogs are dismissed first, then each registered activity is asked to finish, along
		// with its parent when it has one.
		BaseDialog.dismissAll();
		for(Iterator it = activities.iterator(); it.hasNext();) {
			Activity activity = (Activity) it.next();
			Activity parent = activity.getParent();
			if(parent != null) {
				parent.finish();
			}
			activity.finish();
		}
	}

	/**
	 * 当一个activity destroyed 的时候从缓存中清除该activity
	 * 
	 * @param activity
	 */
	public static void unregister(Activity activity) {
		assert activity != null;
		activities.remove(activity);
	}

	/**
	 * 清除当前的activity
	 */
	public static void clearCurrent() {
		currentActivity = null;
	}
}
