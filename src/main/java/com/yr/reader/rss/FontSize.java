/*
 * Font size choices whose labels are localized strings. The labels are read from app resources
 * when the enum class first loads, so the app context must already be available then.
 */
package com.yr.reader.rss;

import com.yr.util.AppContext;
import com.yr.reader.R;

public enum FontSize {
    Small(AppContext.getContext().getString(R.string.font_small)), Mid(AppContext.getContext().getString(R.string.font_mid)), Big(AppContext.getContext().getString(R.string.font_big));

    private String label;

    private FontSize(String label) {
        this.label = label;
    }

    /**
     * Matches on the localized label, so a label saved under another locale matches nothing. No
     * match, or a null label, returns null.
     */
    public static FontSize fromLabel(String label) {
        FontSize[] sizes = values();
        int length = sizes.length;
        for (int i = 0; i < length; i++) {
            FontSize size = sizes[i];
            if (size.label.equals(label)) {
                return size;
            }
        }
        return null;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public final String toString() {
        return this.label;
    }
}
