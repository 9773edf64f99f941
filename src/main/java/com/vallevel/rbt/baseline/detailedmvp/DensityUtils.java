/*
 * Converts a dp size to whole pixels by multiplying it by the app context's display density and
 * rounding; for example, 3 dp at density 1.5 gives 5.
 */
package com.vallevel.rbt.baseline.detailedmvp;

import com.vallevel.rbt.baseline.utils.AppUtils;

/**
 * Converts dp to pixels at the screen's density.
 */
public class DensityUtils {

    private static final DensityUtils instance = new DensityUtils();

    public static DensityUtils getInstance() {
        return instance;
    }

    public int dpToPx(int dp) {
        return Math.round(dp * AppUtils.appContext.getResources().getDisplayMetrics().density);
    }
}
