/*
 * Immutable button container and content colors, each paired with a variant for the disabled
 * state.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class ButtonColors(
    val containerColor: Color,
    val contentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
)
