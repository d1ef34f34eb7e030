/*
 * Immutable button border settings: one width, with separate colors for the enabled and disabled
 * states.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Immutable
data class ButtonBorder(
    val width: Dp,
    val borderColor: Color,
    val disabledBorderColor: Color,
)
