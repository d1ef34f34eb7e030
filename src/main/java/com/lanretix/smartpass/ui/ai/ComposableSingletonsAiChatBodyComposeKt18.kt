/*
 * Holds a stored composable lambda drawing one UserMessage with fixed text.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

@JvmField
internal val lambda18: @Composable () -> Unit = {
    UserMessage(text = "特にない")
}
