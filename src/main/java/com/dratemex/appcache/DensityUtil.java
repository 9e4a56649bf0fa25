/*
 * Converts density-independent lengths to device pixels.
 */
package com.dratemex.appcache;

import android.content.Context;

public final class DensityUtil {
    /**
     * Converts dp to whole pixels for the screen's density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds the result: 3 dp at density 1.5 is 4.5, and plus
        // 0.5 that gives 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
