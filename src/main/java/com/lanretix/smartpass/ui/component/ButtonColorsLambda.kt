package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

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
    val param13: TextOverflow,
    val param14: TextAlign?,
    val param15: (@Composable () -> Unit)?,
    val param16: Int,
    val param17: Int,
    val param18: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // param1, param4, param7 and param9 must be non-null or this call throws; a null
        // modifier or interaction source takes the plain default. The change masks param16 to
        // param18 are supplied again by the Compose compiler.
        BaseButton(
            param1!!,
            param2,
            param3,
            param4!!,
            param5 ?: Modifier,
            param6,
            param7!!,
            param8,
            param9!!,
            param10,
            param11 ?: remember { MutableInteractionSource() },
            param12,
            param13,
            param14,
            param15,
        )
    }
}
