/*
 * Runs one of three forwarding calls on invoke, picked by tag, each given both captures cast to
 * the types it needs.
 */
package androidx.compose.foundation

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

import kotlin.jvm.internal.Ref

/**
 * No-argument function that runs one of several captured bodies, chosen by [tag].
 */
class TaggedLambda0(
    val tag: Int,
    val firstCapture: Any?,
    val secondCapture: Any?,
) : Function0<Any?> {

    override fun invoke(): Any? {
        if (tag == 0) {
            return BackgroundNode.a((firstCapture as BackgroundNode), secondCapture as ContentDrawScope)
        }
        if (tag == 1) {
            return MarqueeModifierNode.c((firstCapture as MarqueeSpacing), (secondCapture as MarqueeModifierNode))
        }
        // Any tag other than 0 or 1 ends here, so a wrong tag shows only as a cast failure.
        return FocusableNode.b((firstCapture as Ref.ObjectRef<*>), secondCapture as FocusableNode)
    }
}
