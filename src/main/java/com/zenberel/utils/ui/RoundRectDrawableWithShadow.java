/*
 * Draws one anti-aliased rounded rectangle with a paint that carries a shadow layer. The shadow
 * size, 4 dp converted with the given resources' display metrics, is fixed in the constructor.
 */
package com.zenberel.utils.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A rounded rectangle of one colour with a soft shadow below it, inside the drawable's bounds.
 */
public class RoundRectDrawableWithShadow extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float shadowSize;

    public RoundRectDrawableWithShadow(Resources resources, int color, float radius) {
        this.radius = radius;
        shadowSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics());
        paint.setColor(color);
        // The blur radius is half the shadow size, and the shadow falls that far downward, in
        // black at alpha 64 of 255. At density 2 that is a size of 8 px, with 4 px blur and 4 px
        // offset.
        paint.setShadowLayer(shadowSize / 2, 0, shadowSize / 2, Color.argb(64, 0, 0, 0));
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        // Insetting every side by the full shadow size keeps the blur and its downward offset
        // within the bounds.
        rect.inset(shadowSize, shadowSize);
        canvas.drawRoundRect(rect, radius, radius, paint);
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
        // Translucent, since the rounded corners and the shadow cover some pixels only partly.
        return PixelFormat.TRANSLUCENT;
    }
}
