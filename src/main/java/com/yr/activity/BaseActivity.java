/*
 * Base activity that keeps the shared activity stack in step with its own lifecycle and adds a
 * helper for result callbacks. launch pairs each listener with a fresh request code, and
 * onActivityResult looks that code up, runs the listener once and drops it. Back presses go
 * through interceptBack, so a subclass can swallow them.
 */
package com.yr.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.yr.log.Logger;

public class BaseActivity extends Activity {
	/**
	 * 缓存了应用当前打开的所有activity
	 */
	private static ActivityStack stack = ActivityStack.getInstance();

	/**
	 * 获取当前显示在前台的activity
	 */
	public static Activity getCurrentActivity() {
		return stack.getCurrent();
	}

	/**
	 * 关闭所有的activity
	 */
	public static void finishAll() {
		stack.finishAll();
	}

	/**  维护一个回调映射表 ，key是requestCode */
	private SparseArray<ActivityResultListener> pendingCallbacks = new SparseArray<ActivityResultListener>();
	/** 下一个请求码 */
	private int nextRequestCode = 0;
	/** 运行日志 */
	public Logger logger;

	/**
	 * 界面跳转，传入回调时以startActivityForResult启动
	 */
	public final void launch(Class target, ActivityResultListener listener) {
		Intent intent = new Intent(this.getApplicationContext(), target);
		if(listener == null) {
			startActivity(intent);
		} else {
			// 获取请求码
			int code = nextRequestCode++;
			pendingCallbacks.append(code, listener);
			startActivityForResult(intent, code);
		}
	}

	/**
	 * 是否拦截后退事件，由子类重新定制
	 */
	protected boolean interceptBack() {
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ActivityResultListener listener = pendingCallbacks.get(requestCode);
		if(listener != null) {
			listener.onResult(resultCode, data);
			// Removing the listener after the call makes it fire at most once; a result whose code
			// has no listener is ignored.
			pendingCallbacks.remove(requestCode);
		}
	}

	@Override
	public void onBackPressed() {
		if(!interceptBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 向缓存中注册activity
		stack.register(this);
		logger = new Logger(getClass().getName());
	}

	/**
	 * 从缓存中清除该activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stack.unregister(this);
	}

	/**
	 * 清除当前的activity
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// When one activity opens another, this one pauses before the next resumes, so this clear
		// is followed by the next activity setting itself as current.
		stack.clearCurrent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		stack.setCurrent(this);
	}
}
