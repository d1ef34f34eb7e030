/*
 * Holds a composable lambda that passes each SnackbarData it receives straight to the Material 3
 * Snackbar.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

internal object SnackbarHostComposables {
    val snackbarLambda: @Composable (SnackbarData) -> Unit = { data ->
        Snackbar(data)
    }
}
