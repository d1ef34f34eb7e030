package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

// Restart lambda that recomposes BaseButton with the arguments it captured.
class ButtonColorsLambda(
    val param1: String?,
    val param2: String?,
    val param3: String?,
    val param4: (() -> Unit)?,
    val param5: Modifier?,
    val param6: Boolean,
    val param7: ButtonColors?,
    val param8: ButtonBorder?,
    val param9: ButtonSize?,
    val param10: Boolean,
    val param11: MutableInteractionSource?,
    val param12: Int,
    val param13: Int,
    val param14: TextAlign?,
    val param15: ((Composer, Int) -> Unit)?,
    val param16: Int,
    val param17: Int,
    val param18: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // param1, param4, param7 and param9 must be non-null or this call throws. Two changed
        // masks are needed for the long parameter list. The force bit goes into the first only,
        // and param18 is the defaults mask.
        BaseButton(
            param1!!,
            param2,
            param3,
            param4!!,
            param5,
            param6,
            param7!!,
            param8,
            param9!!,
            param10,
            param11,
            param12,
            param13,
            param14,
            param15,
            p1,
            updateChangedFlags(param16 or 1),
            updateChangedFlags(param17),
            param18,
        )
    }
}
