/*
 * Packs the arguments of either a Checkbox call or a ToggleScrollImage call into six shared fields
 * plus a case tag. invoke unpacks the fields according to that tag, and which argument each field
 * holds depends on the constructor that built the instance.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.home.ToggleScrollImage

// Restart lambda that recomposes either Checkbox (caseIndex 0) or ToggleScrollImage
// with the arguments it captured.
class CheckboxPagerLambda private constructor(
    val caseIndex: Int,
    val param1: Int,
    val param2: Boolean,
    val param3: Boolean,
    val param4: Any?,
    val param5: Any?,
    val param6: Int,
) : Function2<Composer, Int, Unit> {

    /**
     * Tags the instance 1 and stores pageIndex in param1, isAutoScrolling in param4 and the
     * changed mask in param6.
     */
    constructor(
        isAutoScrolling: Boolean?,
        pageIndex: Int,
        enabled: Boolean,
        visible: Boolean,
        onClickToggleScroll: Function1<*, *>?,
        changed: Int,
    ) : this(1, pageIndex, enabled, visible, isAutoScrolling, onClickToggleScroll, changed)

    /**
     * Tags the instance 0, so param1 holds the changed mask and param6 holds the defaults mask.
     */
    constructor(
        checked: Boolean,
        modifier: Modifier?,
        enabled: Boolean,
        interactionSource: MutableInteractionSource?,
        changed: Int,
        defaults: Int,
    ) : this(0, changed, checked, enabled, modifier, interactionSource, defaults)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Composer, p2: Int) {
        // Any tag other than 0 takes the ToggleScrollImage branch, and the two constructors only
        // produce 0 or 1.
        when (caseIndex) {
            // For example, an instance built from (true, m, false, null, 6, 2) calls
            // Checkbox(true, m, false, null, composer, updateChangedFlags(7), 2), with bit 0 added
            // to the changed mask.
            0 -> Checkbox(
                param2,
                param4 as Modifier?,
                param3,
                param5 as MutableInteractionSource?,
                p1,
                updateChangedFlags(param1 or 1),
                param6,
            )

            else -> ToggleScrollImage(
                param4 as Boolean?,
                param1,
                param2,
                param3,
                param5 as (Any?) -> Unit,
                p1,
                updateChangedFlags(param6 or 1),
            )
        }
    }
}
