/*
 * Converts dp to pixels: at density 2.0, 8 dp gives 16.0 px, returned as a float without rounding.
 */
package com.lantafen.meshrep.appmarket.Util;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtil {

    /**
     * dp to pixels at the context's display density.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
