/*
 * Merges two single-argument callbacks into one function class. Kind 0 expects an AnimationScope
 * and any other kind expects a Long. Each branch forwards four values captured at construction,
 * plus the argument, to a helper.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class SwitchLambda(val kind: Int, val arg0: Any?, val arg1: Any?, val arg2: Any?, val arg3: Any?) : (Any?) -> Any? {
    override fun invoke(v: Any?): Any? = when (kind) {
        0 -> {
            val r = v as AnimationScope<*, *>
            `Animatable$runAnimation$2`.g(
                arg0 as Animatable<*, *>, arg1 as AnimationState<*, *>, arg2 as Function1<*, *>,
                arg3 as Ref.BooleanRef, r
            )
        }
        else -> {
            val l = v as Long
            // The Ref holders are mutable boxes, so any change the helper makes to them is seen by
            // whoever built this instance.
            `InfiniteTransition$run$1$1`.g(
                arg0 as MutableState<*>, arg1 as InfiniteTransition, arg2 as Ref.FloatRef,
                arg3 as CoroutineScope, l
            )
        }
    }
}
