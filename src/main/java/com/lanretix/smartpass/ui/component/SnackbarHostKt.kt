/*
 * Draws snackbars from the library state held in this package's SnackbarHostState delegate,
 * rendering each one with the supplied snackbar composable.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun snackbarHost(
    hostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    snackbar: @Composable (SnackbarData) -> Unit,
) {
    androidx.compose.material3.SnackbarHost(
        hostState = hostState.delegate,
        modifier = modifier,
        snackbar = snackbar
    )
}
