package com.dordazo.emulators.play.ui.transformation

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Zooms into the centre of a cover by [zoom] and blurs it for a card background: the crop is
 * shrunk by [blurRadius] and scaled back up with filtering (no pixel reads, so it also works on
 * bitmaps whose pixels can't be read back, as Picasso's fitted ones in the host).
 */
class BlurredCoverTransformation(private val zoom: Float, private val blurRadius: Int) : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val width = source.width
        val height = source.height
        val cropWidth = (width / zoom).toInt().coerceIn(1, width)
        val cropHeight = (height / zoom).toInt().coerceIn(1, height)
        val cropped = Bitmap.createBitmap(
            source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight
        )
        val r = blurRadius.coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(
            cropped, (cropWidth / r).coerceAtLeast(1), (cropHeight / r).coerceAtLeast(1), true
        )

        val result = Bitmap.createScaledBitmap(small, width, height, true)
        if (cropped !== source && cropped !== result) cropped.recycle()
        if (small !== cropped && small !== result) small.recycle()
        if (source !== result) source.recycle()
        return result
    }

    override fun key(): String = "blurredCover(zoom=$zoom,radius=$blurRadius)"
}
