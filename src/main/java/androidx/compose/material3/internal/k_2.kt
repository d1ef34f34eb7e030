/*
 * Wraps three composable calls as a Function2, with d choosing the call and h holding the content
 * or callback that the call takes. Kind 0 needs a Function2 in h, kind 1 a ComposableLambda and
 * kind 2 a Function1. The type arguments in these casts are not checked at run time, so a wrongly
 * typed function is accepted here. The Composer must arrive as p1 and an Int as p2.
 */
package androidx.compose.material3.internal

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.home.ponta.NotLinkedBottomSheet

// Composable callback whose body is chosen by [d].
class k_2 private constructor(
    @JvmField val d: Int,
    @JvmField val h: Function<*>,
    @JvmField val e: Boolean,
    @JvmField val f: Int,
    @JvmField val g: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Fixes d to 2, so objects built this way always run the NotLinkedBottomSheet branch.
     */
    constructor(changedFlags: Int, otherFlags: Int, flag: Boolean, onClosed: Function1<*, *>) :
        this(2, onClosed, flag, changedFlags, otherFlags)

    /**
     * Lets the caller choose the kind. The kind must match the function type of content, or the
     * cast in invoke fails.
     */
    constructor(flag: Boolean, content: Function2<*, *, *>, changedFlags: Int, otherFlags: Int, kind: Int) :
        this(kind, content, flag, changedFlags, otherFlags)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (d) {
            0 -> {
                val composer = p1 as Composer
                val _changed = p2 as Int
                return BackHandler_androidKt.a(
                    e,
                    h as Function2<Composer, Int, Unit>,
                    f,
                    g,
                    composer,
                    _changed
                )
            }

            1 -> {
                val composer = p1 as Composer
                @Suppress("UNUSED_VARIABLE")
                val _changed = p2 as Int
                val composable = h as ComposableLambda

                // Only f gets bit 0 set, for example 2 becomes 3, while g goes through as it is,
                // as the last argument.
                SmartpassTheme(
                    e,
                    composable,
                    composer,
                    updateChangedFlags(f or 1),
                    g
                )
                return Unit
            }

            else -> {
                val composer = p1 as Composer
                @Suppress("UNUSED_VARIABLE")
                val _changed = p2 as Int
                val composable = h as Function1<Any?, Unit>

                NotLinkedBottomSheet(
                    e,
                    composable,
                    composer,
                    updateChangedFlags(f or 1),
                    g
                )
                return Unit
            }
        }
    }
}
