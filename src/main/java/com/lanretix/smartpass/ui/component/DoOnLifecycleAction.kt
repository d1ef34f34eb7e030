/*
 * Runs a callback each time the hosting lifecycle reaches ON_RESUME, for as long as the composable
 * stays in composition.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun DoOnResume(
    action: () -> Unit,
) {
    // Lets the single remembered observer call the latest action, without being recreated when
    // callers pass a new lambda.
    val currentOnAction by rememberUpdatedState(action)
    val lifecycleOwner = LocalLifecycleOwner.current.lifecycle
    val lifecycleObserve = remember {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                currentOnAction()
            }
        }
    }
    DisposableEffect(lifecycleOwner, lifecycleObserve) {
        // If the lifecycle is already resumed, adding the observer replays ON_RESUME at once, so
        // action also runs right after first composition.
        lifecycleOwner.addObserver(lifecycleObserve)
        onDispose {
            // Removing the observer on dispose, or when the lifecycle changes, stops callbacks
            // once the caller leaves composition.
            lifecycleOwner.removeObserver(lifecycleObserve)
        }
    }
}
