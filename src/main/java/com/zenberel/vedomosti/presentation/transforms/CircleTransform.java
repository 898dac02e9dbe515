/*
 * Glide bitmap transformation that crops an image to a circle with a transparent outside. It fills
 * a circle on a new square bitmap, then draws the source over it in SRC_IN mode, so only the
 * source pixels inside that circle remain.
 */
package com.zenberel.vedomosti.presentation.transforms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransform extends BitmapTransformation {
    /**
     * Shared by every instance and thread, which is why its Xfermode changes happen inside a
     * synchronized block.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    private static final Xfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public CircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The shorter side sets the size: a 200x100 source gives diameter 100 and radius 50, and
        // since the source is drawn at 0,0, its top-left 100x100 area is kept.
        int outputDiameter = Math.min(toTransform.getWidth(), toTransform.getHeight());
        float outputRadius = outputDiameter/2F;;

        Bitmap bitmap = Bitmap.createBitmap(outputDiameter, outputDiameter, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);
        synchronized (paint) {
        canvas.drawCircle(outputRadius, outputRadius, outputRadius, paint);

        // Draw the source bitmap clipped to the circle
        Xfermode oldMode = paint.getXfermode();
        paint.setXfermode(srcInXfermode);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        // Restores the shared paint so that the next call fills its circle in the paint's earlier
        // mode.
        paint.setXfermode(oldMode);
        }

        return bitmap;
    }

    @Override
    public String getId() {
        // Glide uses this id to tell this transformation apart when caching the transformed
        // results.
        return "circle";
    }
}
