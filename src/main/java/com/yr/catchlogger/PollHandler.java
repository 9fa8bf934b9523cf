/*
 * Checks once a second whether the app is in the foreground and shows or hides the service's
 * floating window to match. windowShown keeps it from setting the same visibility again. The loop
 * runs until the service removes pending poll messages.
 */
package com.yr.catchlogger;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yr.util.StringUtils;

final class PollHandler extends Handler {

	final CatchLoggerService service;

	PollHandler(CatchLoggerService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
			default:
				break;
			case 200:
				if(StringUtils.isAppInForeground(service.getApplicationContext())) {
					//展示控制台
					if(!service.windowShown) {
						service.rootLayout.setVisibility(View.VISIBLE);
						service.windowShown = true;
					}
				} else {
					if(service.windowShown) {
						service.rootLayout.setVisibility(View.GONE);
						service.windowShown = false;
					}
				}
				//循环检测
				sendEmptyMessageDelayed(200, 1000);
				break;
		}
	}
}
