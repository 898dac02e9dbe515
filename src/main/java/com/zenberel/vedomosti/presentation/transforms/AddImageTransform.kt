package com.zenberel.vedomosti.presentation.transforms

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * Glide transformation that draws the imageResource bitmap centred on top of the loaded image.
 */
class AddImageTransform(private val context: Context, private val imageResource: Int) : BitmapTransformation(context) {
    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val centerX = source.width / 2
        val centerY = source.height / 2

        // create a mutable copy of the source bitmap
        var resultBitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height)
        // Canvas needs a mutable bitmap, so the copy is made with mutable set to true; ARGB_8888
        // keeps the alpha channel.
        resultBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true)

        // get the overlay image from resources
        val background = BitmapFactory.decodeResource(context.resources, imageResource)

        val canvas = Canvas(resultBitmap)

        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(source, Matrix(), paint)

        // Centres the overlay. For a 400x300 source and a 100x100 overlay it is drawn at (150,
        // 100). An overlay larger than the source gets negative offsets and is clipped.
        canvas.drawBitmap(background,
                (centerX - background.width / 2).toFloat(),
                (centerY - background.height / 2).toFloat(), paint)

        // Only the overlay is recycled: the source belongs to Glide, which pools or caches it.
        background.recycle()
        return resultBitmap
    }

    override fun getId(): String {
        // Constant cache key for this transformation's output.
        return "play_transform"
    }
}
