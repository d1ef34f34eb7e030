/*
 * Holds every argument of one BottomSheetScaffold call so that the call can be made again. invoke
 * passes the stored values back in their stored order, together with the composer it is given. The
 * last three Ints are flag masks: the first two go through updateChangedFlags, and the third is
 * passed on unchanged.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

// Restart lambda that recomposes BottomSheetScaffold with the arguments it captured.
class BottomSheetScaffoldLambda(
    val param1: Modifier.Companion?,
    val param2: ComposableLambda?,
    val param3: BottomSheetScaffoldValue?,
    val param4: BottomSheetScaffoldController?,
    val param5: Boolean,
    val param6: Boolean,
    val param7: Float,
    val param8: Float,
    val param9: Shape?,
    val param10: Long,
    val param11: Float,
    val param12: Float,
    val param13: ComposableLambda?,
    val param14: Boolean,
    val param15: ComposableLambda?,
    val param16: Long,
    val param17: Boolean,
    val param18: ComposableLambda?,
    val param19: Int,
    val param20: Int,
    val param21: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming Int p2 is ignored, so only the stored masks reach the call.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // param18 is asserted non-null and throws if it was stored as null. param19 gets bit 0 set
        // before updateChangedFlags, so a stored 4 becomes 5.
        BottomSheetScaffold(
            param1,
            param2,
            param3,
            param4,
            param5,
            param6,
            param7,
            param8,
            param9,
            param10,
            param11,
            param12,
            param13,
            param14,
            param15,
            param16,
            param17,
            param18!!,
            p1,
            updateChangedFlags(param19 or 1),
            updateChangedFlags(param20),
            param21,
        )
    }
}
