/*
 * Glide bitmap transformation that stamps a drawable resource onto the centre of each loaded
 * image. transform makes a mutable ARGB_8888 copy of the incoming bitmap and decodes the overlay
 * resource again on every call. It draws the overlay centred on the copy and returns the copy,
 * leaving the incoming bitmap as it was. getId returns a fixed cache key.
 */
package com.zenberel.vedomosti.ui.transforms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zenberel.vedomosti.VDApplication;

public class AddImageTransform extends BitmapTransformation {

    private int resourceId;

    public AddImageTransform(Context context, int resourceId) {
        super(context);
        this.resourceId = resourceId;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int toTransformXCenter = toTransform.getWidth() / 2;
        int toTransformYCenter = toTransform.getHeight() / 2;
        Bitmap toTransformCopy = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight());
        // Canvas can only draw into a mutable bitmap, so the copy is made with the mutable flag
        // set.
        toTransformCopy = toTransformCopy.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap additionalBitmap = BitmapFactory.decodeResource(VDApplication.getInstance().getResources(), resourceId);
        Canvas toTransformCopyCanvas = new Canvas(toTransformCopy);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        toTransformCopyCanvas.drawBitmap(toTransform, new Matrix(), paint);
        // Centring subtracts half the overlay size from the source centre: a 200x100 image with a
        // 40x40 overlay gets it drawn at (80, 30).
        toTransformCopyCanvas.drawBitmap(additionalBitmap, toTransformXCenter - additionalBitmap.getWidth() / 2,
                toTransformYCenter - additionalBitmap.getHeight() / 2, paint);
        // Only the overlay is recycled: toTransform belongs to Glide, which pools or caches it.
        additionalBitmap.recycle();
        return toTransformCopy;
    }

    @Override
    public String getId() {
        return "play_transform";
    }
}
