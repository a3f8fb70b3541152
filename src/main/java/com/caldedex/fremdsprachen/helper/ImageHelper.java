package com.caldedex.fremdsprachen.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Static helpers that build drawables and bitmaps: scaling a resource to a fixed size, making a
 * plain rounded-rectangle background, clipping a bitmap to rounded corners, and decoding a file at
 * a reduced power-of-two sample size. Each method stands on its own and shares no state.
 */
public class ImageHelper
{
    /**
     * Die Ressource als Drawable in der gegebenen Größe.
     */
    public static Drawable resize(Context context, int resId, int width, int height)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // Each size is raised to at least 1, so a width of 0 gives a drawable 1 pixel wide. The
        // aspect ratio is not kept.
        return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true));
    }

    /**
     * Ein einfarbiges Rechteck mit abgerundeten Ecken.
     */
    public static Drawable getGradientSquareBackground(int color, int radius)
    {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels)
    {
        // ARGB_8888 has an alpha channel, which lets the corners outside the rounded shape stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps bitmap pixels only
        // where the mask is opaque, so the corners, with radius pixels on both axes, are left
        // transparent.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Lädt ein Bild so verkleinert, dass es mindestens die gewünschte Größe hat.
     */
    public static Bitmap decodeSampledBitmapFromFilePath(String path, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        // The sample size doubles only while both sides, divided by the next size, still reach the
        // request. For 2000x1500 with a request of 400x300: 2 gives 1000x750, 4 gives 500x375, and
        // 8 would give 250x187, so the loop stops at 4.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth)
        {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
