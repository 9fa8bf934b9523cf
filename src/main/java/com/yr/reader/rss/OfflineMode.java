/*
 * Lists the three offline download choices. Each label is read from string resources when the enum
 * loads, and toString returns it for display.
 */
package com.yr.reader.rss;

import com.yr.util.AppContext;
import com.yr.reader.R;

public enum OfflineMode {

	IsAlwaysOn(AppContext.getContext().getString(R.string.offline_download_mod1)),
	OnIfWifi(AppContext.getContext().getString(R.string.offline_download_mod2)),
	NeverOn(AppContext.getContext().getString(R.string.offline_download_mod3)),
	;
	
	private String label;

	OfflineMode(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	public final String toString() {
		return label;
	}

}
