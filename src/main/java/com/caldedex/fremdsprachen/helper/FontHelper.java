/*
 * Derives font sizing values from the screen's width in pixels and its physical width in inches.
 */
package com.caldedex.fremdsprachen.helper;

import android.content.Context;
import android.util.DisplayMetrics;

import com.caldedex.fremdsprachen.support.Config;

public class FontHelper
{
    public static float getFontBase(Context context)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Integer division happens before the float conversion, so a 1080 px wide screen gives 49,
        // not 49.09.
        return metrics.widthPixels / 22;
    }
    
    public static float getDownScale(Context context)
    {
        return getDownScale(context, 0.17f, Config.bigDeviceFontDownscaleStartsAtInchWidth);
    }

    public static float getDownScale(Context context, float downscaleFactor, float startAtDeviceInchWidth)
    {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in inches is widthPixels over xdpi, and each inch past the threshold removes
        // downscaleFactor: 8 in with threshold 6 and factor 0.17 gives 0.66, while narrower
        // screens get 1.
        float downScale = 1.0f - (Math.max(0f, metrics.widthPixels / metrics.xdpi - startAtDeviceInchWidth) * downscaleFactor);
        return downScale;
    }
}
