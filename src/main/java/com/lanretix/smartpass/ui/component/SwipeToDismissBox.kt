/*
 * Wraps the Material 3 swipe-to-dismiss box so callers get plain callbacks instead of handling its
 * state themselves. Each change in drag direction is reported as a yes/no "swiping" flag. When a
 * swipe settles end-to-start, `onDismissed` runs; when it settles start-to-end, `settledCallback`
 * runs. After either callback, the state is reset to rest. The background slot shown is chosen
 * from the current drag direction.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

@Composable
fun SwipeToDismissBox(
    modifier: Modifier = Modifier,
    enableDismissFromStartToEnd: Boolean = true,
    enableDismissFromEndToStart: Boolean = true,
    gesturesEnabled: Boolean = false,
    settledCallback: () -> Unit = {},
    onDismissed: () -> Unit,
    onDismissDirectionChanged: (Boolean) -> Unit,
    startToEndContent: @Composable RowScope.() -> Unit = {},
    endToStartContent: @Composable RowScope.() -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // Resets run in this remembered scope so that `reset()` changing `settledValue` restarts the
    // effect without cancelling its own coroutine.
    val scope = rememberCoroutineScope()
    val state = rememberSwipeToDismissBoxState()

    LaunchedEffect(state.dismissDirection) {
        // Dragging toward the start gives EndToStart, so this reports true, and returning to rest
        // reports false.
        onDismissDirectionChanged(state.dismissDirection != SwipeToDismissBoxValue.Settled)
    }

    // Once a swipe settles on a side, run its callback and snap the box back.
    LaunchedEffect(state.settledValue) {
        when (state.settledValue) {
            SwipeToDismissBoxValue.EndToStart -> {
                scope.launch {
                    onDismissed()
                    state.reset()
                }
            }

            SwipeToDismissBoxValue.StartToEnd -> {
                scope.launch {
                    settledCallback()
                    state.reset()
                }
            }

            // Nothing runs here, so the effect restart caused by a reset ends at once.
            SwipeToDismissBoxValue.Settled -> Unit
        }
    }

    SwipeToDismissBox(
        state = state,
        backgroundContent = {
            when (state.dismissDirection) {
                SwipeToDismissBoxValue.StartToEnd -> startToEndContent()
                SwipeToDismissBoxValue.EndToStart -> endToStartContent()
                SwipeToDismissBoxValue.Settled -> Unit
            }
        },
        modifier = modifier,
        enableDismissFromStartToEnd = enableDismissFromStartToEnd,
        enableDismissFromEndToStart = enableDismissFromEndToStart,
        gesturesEnabled = gesturesEnabled,
        content = { content() },
    )
}
