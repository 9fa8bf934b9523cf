package com.yr.pulltorefresh.library.internal;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * This class provide a set of tools for dimension converting.
 */
public final class DimensionConverter {

    private DisplayMetrics displayMetrics = null;
    
    public DimensionConverter(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }
    
    /**
     * Scales by the density of the metrics given at construction, so 10 dp at density 2.0 gives 20
     * px.
     */
    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
