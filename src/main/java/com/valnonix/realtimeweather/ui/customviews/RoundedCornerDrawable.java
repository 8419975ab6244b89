package com.valnonix.realtimeweather.ui.customviews;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap inside a rectangle with rounded corners, at the bitmap's own size. The pixels
 * inside are replaced rather than blended, and the anti-aliased edge mixes the bitmap with the
 * same pixels, so drawing it back onto its own bitmap keeps that bitmap's alpha. A 1x1 bitmap
 * shows no round corner.
 */
public class RoundedCornerDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect;
    private float cornerRadius;

    public RoundedCornerDrawable(Bitmap bitmap) {
        // CLAMP only matters at the edges, since the rectangle is exactly the bitmap's size.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        // draw uses this rectangle, not getBounds(), so setBounds does not move or scale the
        // picture.
        rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * A mutable bitmap with the drawable drawn on it, at its intrinsic size; a drawable without
     * one, such as a GradientDrawable, gives a 1x1 bitmap.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        // getIntrinsicWidth is -1 when the drawable has no size, and max turns that into 1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Changes the bounds of the drawable passed in; without bounds it would draw nothing onto
        // the canvas.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A radius of 0, the default, draws a plain rectangle.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The rounded corners leave pixels outside them undrawn, so the result is never fully
        // opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
