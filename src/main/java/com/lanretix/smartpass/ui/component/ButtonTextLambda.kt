package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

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
    val param12: TextOverflow,
    val param13: TextAlign?,
    val param14: (@Composable () -> Unit)?,
    val param15: Int,
    val param16: Int,
    val param17: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // param1, param4, param5 and param6 are asserted non-null and throw if missing; a null
        // modifier or interaction source takes Button's default. The change masks param15 to
        // param17 are supplied again by the Compose compiler.
        Button(
            param1!!,
            param2,
            param3,
            param4!!,
            param5!!,
            param6!!,
            param7 ?: Modifier,
            param8,
            param9,
            param10 ?: remember { MutableInteractionSource() },
            param11,
            param12,
            param13,
            param14,
        )
    }
}
