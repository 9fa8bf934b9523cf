/*
 * Loading footer that inflates four dot views and drives a repeating FooterMoveTask on a
 * main-thread handler. Visibility changes are the only start and stop points: VISIBLE schedules
 * the task once after 800 ms, and INVISIBLE or GONE cancels it.
 */
package com.yr.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.yr.res.LayoutIds;
import com.yr.res.ViewIds;
import com.yr.log.Logger;

/**
 * Footer with four dots whose backgrounds rotate every 800 ms while the footer is visible.
 */
public class ViewMoreFooter extends RelativeLayout {
	Logger logger = new Logger("ViewMoreFooter");

	/**
	 * Looked up once, after inflation in the constructor; a view is null if the layout lacks its
	 * id.
	 */
	View firstView;
	View secondView;
	View thirdView;
	View fourthView;
	/**
	 * One shared instance, so removeCallbacks can find and cancel exactly what was posted.
	 */
	Runnable moveTask = new FooterMoveTask(this);
	/**
	 * The main looper makes the animation run on the UI thread whichever thread changes
	 * visibility.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public ViewMoreFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as the root adds the layout's views as children, so the findViewById
		// calls below can find them.
		LayoutInflater.from(getContext()).inflate(LayoutIds.viewMoreFooter, this);
		firstView = findViewById(ViewIds.footerFirstDot);
		secondView = findViewById(ViewIds.footerSecondDot);
		thirdView = findViewById(ViewIds.footerThirdDot);
		fourthView = findViewById(ViewIds.footerFourthDot);
	}

	@Override
	public void setVisibility(int visibility) {
		// The super call comes first, so a task that checks the footer's visibility already sees
		// the new value.
		super.setVisibility(visibility);
		
		switch (visibility) {
		case View.VISIBLE:
			// Removing the task first means repeated VISIBLE calls keep a single 800 ms cycle
			// instead of stacking faster ones.
			handler.removeCallbacks(moveTask);
			handler.postDelayed(moveTask, 800);
			break;

		case View.INVISIBLE:
		case View.GONE:
			// Hiding the footer stops the cycle. FooterMoveTask also stops rescheduling once the
			// footer is not visible.
			handler.removeCallbacks(moveTask);
			break;

		default:
			break;
		}
	}
}
