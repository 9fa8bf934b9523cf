/*
 * Fragment-based counterpart of the base activity: it registers and unregisters itself with the
 * shared activity stack, marks itself current while resumed and creates a logger named after its
 * runtime class, but has no launch or back-press hooks.
 */
package com.yr.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.yr.log.Logger;

/**
 * 继承FragmentActivity的基类
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {
	// 维护了一个activity栈
	private static ActivityStack stack = ActivityStack.getInstance();
	/** 运行日志 */
	public Logger logger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stack.register(this);
		logger = new Logger(getClass().getName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stack.unregister(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stack.clearCurrent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		stack.setCurrent(this);
	}
}
