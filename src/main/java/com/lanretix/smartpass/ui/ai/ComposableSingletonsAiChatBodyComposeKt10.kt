/*
 * Holds a stored composable lambda that draws ThinkingIndicator alone, with no parameters.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

@JvmField
internal val lambda10: @Composable () -> Unit = {
    ThinkingIndicator()
}
