/*
 * Provides a no-op composable lambda for slots that take plain content.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal val emptyContent: @Composable () -> Unit = {}
