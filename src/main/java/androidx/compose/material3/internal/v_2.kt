/*
 * Wraps three composable calls as a Function2, with d choosing the call. The field g holds the
 * content, modifier or FloatProducer, e holds a Long and f holds an Int of flags. Kinds 0 and 1
 * forward the incoming p2 unchanged, while kind 2 ignores p2 and passes f with bit 0 set.
 */
package androidx.compose.material3.internal

import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.home.CircleSurface
import com.lanretix.smartpass.ui.home.ContentPadding

// Composable callback whose body is chosen by [d].
class v_2(
    @JvmField val g: Any?,
    @JvmField val f: Int,
    @JvmField val d: Int,
    @JvmField val e: Long,
) : Function2<Any?, Any?, Any?> {
    /**
     * Always builds kind 1, the pull-to-refresh call, storing packedValue in e and flags in f.
     */
    constructor(floatProducer: FloatProducer, packedValue: Long, flags: Int) :
        this(floatProducer, flags, 1, packedValue)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (d) {
            0 -> {
                val composer = p1 as Composer
                val p2Int = p2 as Int

                val content = g as Function2<Composer, Int, Unit>
                return TextFieldImplKt.d(e, content, f, composer, p2Int)
            }

            1 -> {
                val composer = p1 as Composer
                val p2Int = p2 as Int

                val content = g as FloatProducer
                return PullToRefreshKt.d(content, e, f, composer, p2Int)
            }

            else -> {
                val composer = p1 as Composer
                @Suppress("UNUSED_VARIABLE")
                val p2Int = p2 as Int

                val contentPadding = ContentPadding
                val modifier = g as Modifier
                // Here f = 4 reaches updateChangedFlags as 5, and the Long e is the first
                // argument, as in kind 0.
                CircleSurface(
                    e,
                    modifier,
                    composer,
                    updateChangedFlags(f or 1),
                )
                return Unit
            }
        }
    }
}
