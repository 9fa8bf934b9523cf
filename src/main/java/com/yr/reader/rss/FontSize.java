package com.yr.reader.rss;

import com.yr.util.AppContext;
import com.yr.reader.R;

public enum FontSize {
    /**
     * Labels are read from resources when the enum class loads, so AppContext must hold a context
     * before first use.
     */
    Small(AppContext.getContext().getString(R.string.font_small)), Mid(AppContext.getContext().getString(R.string.font_mid)), Big(AppContext.getContext().getString(R.string.font_big));

    private String label;

    private FontSize(String label) {
        this.label = label;
    }

    /**
     * Matches the localized label exactly and returns null when none match.
     */
    public static FontSize fromLabel(String label) {
        FontSize[] leafSizeArr = values();
        int length = leafSizeArr.length;
        for (int i0 = 0; i0 < length; i0++) {
            FontSize leafSize = leafSizeArr[i0];
            if (leafSize.label.equals(label)) {
                return leafSize;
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
