/*
 * Wraps a BackButton with an empty click handler; surfacedBackButtonContent reuses it.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal val backButtonContent: @Composable () -> Unit = {
    BackButton(onClick = { })
}
