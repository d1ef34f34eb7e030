/*
 * Adapts one of four composable calls to the two-argument Function2 shape. The selector d picks
 * which call runs, and the fields e, f, g and h supply its arguments. The caller must pass a
 * Composer as p1 and an Int as p2, or the casts throw ClassCastException. Kind 0 forwards p2 and h
 * as they are, while kinds 1 to 3 ignore p2 and rebuild their flags from h.
 */
package androidx.compose.material3.internal

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.ui.coupon.CouponBarcodeHeader
import com.lanretix.smartpass.ui.coupon.MaxContentWidth
import com.lanretix.smartpass.ui.favorite.SectionHeader
import com.lanretix.smartpass.ui.favorite.ThumbnailWidth
import com.lanretix.smartpass.ui.walkthrough.WalkthroughLottieContent

// Composable callback whose body is chosen by [d].
class j(
    @JvmField val e: Int,
    @JvmField val f: Boolean,
    @JvmField val g: Function0<Unit>,
    @JvmField val h: Int,
    @JvmField val d: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Always builds kind 0, moving otherFlags into e and changedFlags into h.
     */
    constructor(flag: Boolean, action: Function0<Unit>, otherFlags: Int, changedFlags: Int) :
        this(otherFlags, flag, action, changedFlags, 0)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Any d other than 0, 1 or 2, for example 5 or -1, falls into the last branch and renders
        // WalkthroughLottieContent.
        when (d) {
            0 -> {
                val composer = p1 as Composer
                val _changed = p2 as Int
                return BackHandler_androidKt.b(
                    f,
                    g,
                    e,
                    h,
                    composer,
                    _changed,
                )
            }

            1 -> {
                val composer = p1 as Composer
                @Suppress("UNUSED_VARIABLE")
                val _changed = p2 as Int
                val backgroundBlurRadius = MaxContentWidth
                // Setting bit 0 of h before updateChangedFlags leaves the other bits as they were,
                // so h = 6 becomes 7. Here e is passed after the composer, unlike in kind 0.
                CouponBarcodeHeader(
                    f,
                    g,
                    composer,
                    e,
                    updateChangedFlags(h or 1)
                )
                return Unit
            }

            2 -> {
                val composer = p1 as Composer
                @Suppress("UNUSED_VARIABLE")
                val _changed = p2 as Int
                val backgroundBlurRadius = ThumbnailWidth
                SectionHeader(
                    f,
                    g,
                    composer,
                    e,
                    updateChangedFlags(h or 1)
                )
                return Unit
            }

            else -> {
                val composer = p1 as Composer
                @Suppress("UNUSED_VARIABLE")
                val _changed = p2 as Int
                WalkthroughLottieContent(
                    f,
                    g,
                    composer,
                    e,
                    updateChangedFlags(h or 1)
                )
                return Unit
            }
        }
    }
}
