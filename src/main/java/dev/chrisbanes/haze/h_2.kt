/*
 * Sets the layer's alpha and clip from the effect's node before recording, so both apply to the
 * recorded content. The recording size is the draw scope's size rounded to whole pixels, and the
 * lambda built by s receives f, g, the effect and the context.
 */
package dev.chrisbanes.haze

import android.content.Context

import androidx.compose.foundation.s
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.unit.toIntSize

import kotlin.jvm.internal.Ref

/**
 * Records the content into the given [GraphicsLayer] for the RenderScript blur and draws the layer.
 */
class h_2(
    @JvmField val d: RenderScriptBlurEffect,
    @JvmField val e: ContentDrawScope,
    @JvmField val f: Long,
    @JvmField val g: Ref.FloatRef,
    @JvmField val h: Context,
) : (GraphicsLayer) -> Unit {
    override fun invoke(contentLayer: GraphicsLayer) {
        val blurEffect = d
        contentLayer.alpha = blurEffect.a.t
        contentLayer.clip = g(blurEffect.a)
        val drawScope = e
        with(drawScope) {
            contentLayer.record(drawScope.size.toIntSize(), s(f, g, blurEffect, h, 4))
        }
        // The layer is drawn only after record returns, so it shows the content recorded for this
        // draw.
        drawScope.drawLayer(contentLayer)
    }
}
