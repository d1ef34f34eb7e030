/*
 * Holds one Material3 SnackbarHostState, created with each instance.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Immutable

/**
 * スナックバーの状態を保持する
 *
 */
@Immutable
class SnackbarHostState {
    val delegate = androidx.compose.material3.SnackbarHostState()
}
