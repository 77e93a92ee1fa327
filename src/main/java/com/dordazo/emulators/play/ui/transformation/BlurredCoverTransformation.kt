package com.dordazo.emulators.play.ui.transformation

import android.graphics.Bitmap
import com.squareup.picasso.Transformation

/**
 * Zooms into the centre of a cover by [zoom] and box-blurs it over [blurRadius] pixels, for a card background.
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

        val pixels = IntArray(cropWidth * cropHeight)
        cropped.getPixels(pixels, 0, cropWidth, 0, 0, cropWidth, cropHeight)
        val buffer = IntArray(pixels.size)
        blurPass(pixels, buffer, cropWidth, cropHeight, horizontal = true)
        blurPass(buffer, pixels, cropWidth, cropHeight, horizontal = false)
        val blurred = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888)
        blurred.setPixels(pixels, 0, cropWidth, 0, 0, cropWidth, cropHeight)

        val result = Bitmap.createScaledBitmap(blurred, width, height, true)
        if (cropped !== source && cropped !== result) cropped.recycle()
        if (blurred !== result) blurred.recycle()
        if (source !== result) source.recycle()
        return result
    }

    /**
     * One direction of a box blur: each pixel becomes the mean of the 2r+1 pixels around it in a
     * row (or column), with the edge pixel repeated past the border.
     */
    private fun blurPass(src: IntArray, dst: IntArray, width: Int, height: Int, horizontal: Boolean) {
        val r = blurRadius.coerceAtLeast(0)
        val count = 2 * r + 1
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        for (line in 0 until lines) {
            for (pos in 0 until length) {
                var a = 0
                var red = 0
                var green = 0
                var blue = 0
                for (k in -r..r) {
                    val p = (pos + k).coerceIn(0, length - 1)
                    val c = if (horizontal) src[line * width + p] else src[p * width + line]
                    a += c ushr 24
                    red += (c shr 16) and 0xFF
                    green += (c shr 8) and 0xFF
                    blue += c and 0xFF
                }
                val index = if (horizontal) line * width + pos else pos * width + line
                dst[index] = ((a / count) shl 24) or ((red / count) shl 16) or ((green / count) shl 8) or (blue / count)
            }
        }
    }

    override fun key(): String = "blurredCover(zoom=$zoom,radius=$blurRadius)"
}
