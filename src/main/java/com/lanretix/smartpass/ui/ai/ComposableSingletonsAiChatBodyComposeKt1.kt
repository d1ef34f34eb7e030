/*
 * Holds a stored composable lambda that only draws AnimatedStateBackground, taking no arguments.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

@JvmField
internal val lambda1: @Composable () -> Unit = {
    AnimatedStateBackground()
}
