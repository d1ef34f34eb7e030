/*
 * Implements a one-argument function with no captured state, choosing by kind which fixed helper
 * or configuration to apply. Most branches cast p1, forward it to a library helper and return that
 * helper's result unchanged. Kind 2 instead configures a kotlinx.serialization JsonBuilder in
 * place and returns Unit. Kinds 10 to 27 each accept either a plain value such as Float, Dp,
 * Offset, IntSize or Rect, or an AnimationVector of one, two or four dimensions. The cast in each
 * branch fixes which type it takes.
 */
package app.lambdas

import androidx.compose.animation.core.AnimationKt
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.animation.core.TransitionKt
import androidx.compose.animation.core.VectorConvertersKt
import androidx.compose.foundation.content.internal.ReceiveContentDragAndDropNode_androidKt
import androidx.compose.foundation.draganddrop.CacheDrawScopeDragShadowCallback
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproInAppUserProperty
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproUserPropertyComponent
import kotlinx.serialization.json.JsonBuilder

/** 捕捉値を持たない引数1つのラムダ群。[kind] で処理を選ぶ */
class ComposeConverterFunction(@JvmField val kind: Int) :
    Function1<Any?, Any?> {
    /**
     * Every cast is unchecked, so a mismatched argument throws ClassCastException. Type arguments
     * such as the Float in AnimationScope<Float, *> are erased and not verified here.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            0 -> ReproUserPropertyComponent.applyDateLaunch(p1 as ReproInAppUserProperty)
            1 -> ReproUserPropertyComponent.applyLastAccessedDTime(p1 as ReproInAppUserProperty)
            2 -> {
                val builder = p1 as JsonBuilder
                // Encoding omits properties that still hold their default values. Decoding skips
                // JSON keys the target class does not declare instead of failing.
                builder.encodeDefaults = false
                builder.ignoreUnknownKeys = true
                // With explicitNulls off, null properties are left out when encoding, and absent
                // nullable fields can decode as null.
                builder.explicitNulls = false
                Unit
            }
            3 -> AnimationKt.b(p1 as AnimationVector)
            4 -> AnimationKt.a(p1 as AnimationVector)
            5 -> SuspendAnimationKt.f(p1 as AnimationScope<Float, *>)
            6 -> SuspendAnimationKt.i(p1 as AnimationScope<Float, *>)
            7 -> SuspendAnimationKt.b(p1 as AnimationScope<Any?, *>)
            8 -> TransitionKt.d(p1 as SeekableTransitionState<*>)
            9 -> TransitionKt.c(p1 as Function0<*>)
            // Kinds 10 and 11 both take plain numbers, while kinds 12, 14 and 27 all take
            // AnimationVector1D. Argument types therefore do not strictly alternate, so look up
            // the cast before reusing a kind.
            10 -> VectorConvertersKt.e(p1 as Float)
            // p1 must be a boxed Int; a Long or Short argument throws rather than converting.
            11 -> VectorConvertersKt.l(p1 as Int)
            12 -> VectorConvertersKt.f(p1 as AnimationVector1D)
            13 -> VectorConvertersKt.b(p1 as Dp)
            14 -> VectorConvertersKt.d(p1 as AnimationVector1D)
            15 -> VectorConvertersKt.g(p1 as DpOffset)
            16 -> VectorConvertersKt.i(p1 as AnimationVector2D)
            17 -> VectorConvertersKt.c(p1 as Size)
            18 -> VectorConvertersKt.o(p1 as AnimationVector2D)
            19 -> VectorConvertersKt.p(p1 as Offset)
            20 -> VectorConvertersKt.n(p1 as AnimationVector2D)
            21 -> VectorConvertersKt.k(p1 as IntOffset)
            22 -> VectorConvertersKt.m(p1 as AnimationVector2D)
            23 -> VectorConvertersKt.a(p1 as IntSize)
            24 -> VectorConvertersKt.h(p1 as AnimationVector2D)
            25 -> VectorConvertersKt.r(p1 as Rect)
            26 -> VectorConvertersKt.q(p1 as AnimationVector4D)
            27 -> VectorConvertersKt.j(p1 as AnimationVector1D)
            // Any kind other than 0 to 28, negatives included, reaches the else branch and needs a
            // ContentDrawScope.
            28 -> ReceiveContentDragAndDropNode_androidKt.a(p1 as DragAndDropEvent)
            else -> CacheDrawScopeDragShadowCallback.a(p1 as ContentDrawScope)
        }
}
