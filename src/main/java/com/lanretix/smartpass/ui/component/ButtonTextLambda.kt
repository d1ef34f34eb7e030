package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

// Restart lambda that recomposes Button with the arguments it captured.
class ButtonTextLambda(
    val param1: String?,
    val param2: String?,
    val param3: String?,
    val param4: (() -> Unit)?,
    val param5: ButtonStyle?,
    val param6: ButtonSize?,
    val param7: Modifier?,
    val param8: Boolean,
    val param9: Boolean,
    val param10: MutableInteractionSource?,
    val param11: Int,
    val param12: Int,
    val param13: TextAlign?,
    val param14: ComposableLambda?,
    val param15: Int,
    val param16: Int,
    val param17: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // param1, param4, param5 and param6 are asserted non-null and throw if missing, while the
        // others pass through as nullable. Only the first of the two changed masks gets the force
        // bit, and param17 carries the defaults.
        Button(
            param1!!,
            param2,
            param3,
            param4!!,
            param5!!,
            param6!!,
            param7,
            param8,
            param9,
            param10,
            param11,
            param12,
            param13,
            param14,
            p1,
            updateChangedFlags(param15 or 1),
            updateChangedFlags(param16),
            param17,
        )
    }
}
