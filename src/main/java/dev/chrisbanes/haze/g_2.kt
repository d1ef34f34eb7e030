/*
 * Serves as the draw callback for the blur layer, rebuilding the render effect only when none is
 * stored yet or the node's flags e overlap the 0x5d6f3 mask, and otherwise reusing the stored
 * effect on every draw. A rebuilt effect is first looked up in a shared LRU cache keyed by its
 * parameters, so nodes with equal parameters share one RenderEffect.
 */
package dev.chrisbanes.haze

import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.unit.dp
import androidx.tracing.Trace

/**
 * Draws the content layer with the blur [RenderEffect] of [d], creating and caching the effect when needed.
 */
class g_2(
    @JvmField val d: RenderEffectBlurEffect,
) : (DrawScope, GraphicsLayer) -> Unit {

    override fun invoke(
        drawScope: DrawScope,
        layer: GraphicsLayer,
    ) {
        val blurEffect = d
        val node = blurEffect.a
        if (blurEffect.b == null || (node.e and 0x5d6f3) != 0) {
            val scale = a(node)
            val rawRadius = d(node)
            // A NaN radius, as with Dp.Unspecified, becomes 0 dp so it never reaches the effect
            // parameters.
            val blurRadius = if (rawRadius.value.isNaN()) 0.dp else rawRadius
            val noiseFactor = e(node)
            val tints = f(node)
            // Unbounded edges use Decal so samples outside the bounds are transparent; any other
            // treatment clamps to the edge pixels.
            val tileMode = if (node.A == BlurredEdgeTreatment.Unbounded) {
                TileMode.Decal
            } else {
                TileMode.Clamp
            }
            Trace.beginSection("HazeEffectNode-getOrCreateRenderEffect")
            blurEffect.b = try {
                // The last four arguments are fixed here, so cache hits depend only on radius,
                // noise, scale, tints, tile mode and the node's l and n.
                val params = RenderEffectParams(blurRadius, noiseFactor, scale, node.l, node.n, tints, 1.0f, null, null, tileMode)
                // Reuse a cached effect for equal params, refreshing its last access time
                val cache = a.value as SimpleLruCache
                val entry = cache.b.get(params) as CacheEntry?
                val cached = if (entry != null) {
                    entry.b = System.currentTimeMillis()
                    entry.a
                } else {
                    null
                } as RenderEffect?
                cached ?: b(node, params)?.also { cache.a(params, it) }
            } finally {
                // Ending the section in finally keeps trace sections balanced even when building
                // the effect throws.
                Trace.endSection()
            }
        }
        // If no effect was found or created, the layer gets a null render effect and draws
        // unblurred.
        layer.renderEffect = blurEffect.b
        layer.alpha = blurEffect.a.t
        drawScope.drawLayer(layer)
    }
}
