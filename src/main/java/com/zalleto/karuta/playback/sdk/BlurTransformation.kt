/*
 * Coil transformation that blurs images: it draws the input, scaled by 1/sampling, onto a new
 * ARGB_8888 bitmap, runs RenderScript's intrinsic blur on that bitmap, and returns it. Radius and
 * sampling are fixed, so every instance blurs alike and shares one cache key.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import androidx.core.graphics.applyCanvas
import coil.size.Size
import coil.transform.Transformation

internal class BlurTransformation(
    val context: Context
) : Transformation {

    private val radius = 8f
    private val sampling = 1f

    /**
     * Built from the class name, radius and sampling, so changing either value gives a separate
     * Coil cache entry.
     */
    override val cacheKey = "${BlurTransformation::class.java.name}-$radius-$sampling"

    init {
        require(radius in 0f..25f) { "radius must be in [0, 25]." }
    }

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // Output size is input size divided by sampling, then truncated; with sampling 1, a
        // 300x200 input gives a 300x200 output.
        val output = Bitmap.createBitmap(
            (input.width / sampling).toInt(),
            (input.height / sampling).toInt(),
            Bitmap.Config.ARGB_8888
        )

        output.applyCanvas {
            scale(1 / sampling, 1 / sampling)
            drawBitmap(input, 0f, 0f, paint)
        }

        var rs: RenderScript? = null
        var inputAllocation: Allocation? = null
        var outputAllocation: Allocation? = null
        var blur: ScriptIntrinsicBlur? = null
        try {
            rs = RenderScript.create(context)
            inputAllocation = Allocation.createFromBitmap(
                rs, output,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT
            )
            // Same type as the input allocation, so the blur writes into a buffer of matching size
            // and format.
            outputAllocation = Allocation.createTyped(rs, inputAllocation?.type)
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            blur.setRadius(radius)
            blur.setInput(inputAllocation)
            blur.forEach(outputAllocation)
            outputAllocation.copyTo(output)
        } finally {
            rs?.destroy()
            inputAllocation?.destroy()
            outputAllocation?.destroy()
            blur?.destroy()
        }

        return output
    }

}
