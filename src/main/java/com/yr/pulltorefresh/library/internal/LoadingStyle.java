/*
 * Maps an animation style name to the loading layout that renders it. Names compare
 * case-insensitively, and an unknown or null name falls back to FLIP.
 */
package com.yr.pulltorefresh.library.internal;

import android.content.Context;
import com.yr.pulltorefresh.library.Orientation;

public enum LoadingStyle {

    ROTATE("rotate"), FLIP("flip");

    private String styleName;

    private LoadingStyle(String styleName) {
        this.styleName = styleName;
    }

    public static LoadingStyle fromString(String styleName) {
        for (LoadingStyle style : LoadingStyle.values()) {
            if (style.styleName.equalsIgnoreCase(styleName))
                return style;
        }
        return FLIP;
    }

    public final LoadingLayout createLayout(Context context, Mode mode, Orientation scrollDirection, AttributeResolver attributeResolver) {
        // ROTATE, the only other constant, builds a RotateLoadingLayout.
        switch (this) {
            case FLIP:
                return new FlipLoadingLayout(context, mode, scrollDirection, attributeResolver);
            default:
                return new RotateLoadingLayout(context, mode, scrollDirection, attributeResolver);
        }
    }

}
