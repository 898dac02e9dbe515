/*
 * Glide transformation that crops an image into a circle. transform fills a transparent square,
 * sized to the shorter side, with an opaque circle. It then draws the source with SRC_IN, so only
 * pixels inside the circle survive. The Paint and Xfermode are static and shared, so drawing is
 * synchronized on the paint, and the paint's previous xfermode is restored afterwards.
 */
package com.zenberel.vedomosti.ui.transforms;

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

    private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    public CircleTransform(Context context) {super(context);}

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The source is drawn at the origin, not centred: a 300x200 image gives size 200 and r
        // 100, and keeps only its leftmost 200 columns.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        float r = size / 2f;
        Bitmap transformedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(transformedBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        synchronized (paint) {
            canvas.drawCircle(r, r, r, paint);

            Xfermode xfermodeTmp = paint.getXfermode();
            paint.setXfermode(xfermode);
            canvas.drawBitmap(toTransform, 0, 0, paint);
            paint.setXfermode(xfermodeTmp);
        }

        return transformedBitmap;
    }

    @Override
    public String getId() {
        return "circle";
    }
}
