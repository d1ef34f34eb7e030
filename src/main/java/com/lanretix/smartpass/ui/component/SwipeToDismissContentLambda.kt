/*
 * Keeps every argument of one SwipeToDismissBox call so Compose can run that call again on
 * recomposition. invoke passes the fields back in the same order.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class SwipeToDismissContentLambda(
    val modifier: Modifier,
    val enableDismissFromStartToEnd: Boolean,
    val enableDismissFromEndToStart: Boolean,
    val gesturesEnabled: Boolean,
    val state: SwipeDismissState,
    val onDismiss: () -> Unit,
    val onStateChange: (Boolean) -> Unit,
    val startBackgroundContent: ComposableLambda,
    val endBackgroundContent: ComposableLambda,
    val content: ComposableLambda,
    val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        // The Int that Compose passes in is ignored. The captured changed flags get their lowest
        // bit set before updateChangedFlags, so a captured 4 is passed on as 5.
        SwipeToDismissBox(
            modifier,
            enableDismissFromStartToEnd,
            enableDismissFromEndToStart,
            gesturesEnabled,
            state,
            onDismiss,
            onStateChange,
            startBackgroundContent,
            endBackgroundContent,
            content,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
