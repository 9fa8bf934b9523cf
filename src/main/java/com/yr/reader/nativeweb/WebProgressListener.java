/*
 * Turns progress updates into UI state. Above 50 and below 100 it applies the error flag; at 100
 * it also hides loading and refreshes the navigation buttons. Progress of 50 or less changes
 * nothing.
 */
package com.yr.reader.nativeweb;

import com.yr.webkit.ProgressListener;

public final class WebProgressListener extends ProgressListener
{
	final OuterLinkActivity activity;

	protected WebProgressListener(OuterLinkActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(int progress)
	{
		if (progress > 50 && progress < 100)
		{
			activity.setErrorState(activity.loadError);
		}
		else if (progress == 100)
		{
			activity.outerLinkLogger.debug("onProgressChanged : " + progress);
			activity.setLoadingState(false);
			activity.setErrorState(activity.loadError);
			activity.updateNavigationButtons(NavigationMode.CURRENT_PAGE);

		}
	}
}
