/*
 * Converts between dp and pixels for a density scale, adding 0.5 before truncating to round
 * non-negative results.
 */
package com.caldedex.fremdsprachen.helper;

public class DisplayMetricsHelper
{
    public static int dpToPx(final float scale, final float dp) {
        return (int) (dp * scale + 0.5f);
    }
    
    public static int pxToDp(final float scale, final float px) {
        return (int) (px / scale + 0.5f);
    }
}
