/*
 * Re-runs one of two max-width scaffold composables with the arguments captured from an earlier
 * call, when Compose invokes this object with a Composer. Kind 0 calls maxWidthScaffold. Every
 * other kind calls maxWidthScaffoldWithoutSetWidth, and that path needs the captured modifier to
 * be Modifier.Companion.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Recomposes [maxWidthScaffold] (kind 0) or
 * [maxWidthScaffoldWithoutSetWidth] (any other kind) with the captured arguments.
 */
@Suppress("LongParameterList")
class MaxWidthScaffoldLambda(
    val modifier: Modifier,
    val topBar: ComposableLambda,
    val bottomBar: ComposableLambda,
    val snackbarHost: ComposableLambda,
    val windowInsets: WindowInsets,
    val containerColor: Color,
    val contentColor: Color,
    val floatingActionButton: ComposableLambda,
    val content: ComposableLambda,
    val changedFlags: Int,
    val changedFlags2: Int,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // Compose supplies the Composer first; the Int that follows is only type-checked.
        val composer = p1 as Composer
        p2 as Int
        val content = content
        // Sets the force bit on the first flags word before normalizing it; the second word is
        // passed on exactly as it was captured.
        val updatedChanged = updateChangedFlags(changedFlags or 1)
        val changed2 = changedFlags2
        return when (kind) {
            0 -> {
                maxWidthScaffold(
                    modifier,
                    topBar,
                    bottomBar,
                    snackbarHost,
                    windowInsets,
                    containerColor,
                    contentColor,
                    floatingActionButton,
                    content,
                    composer,
                    updatedChanged,
                    changed2,
                )
                kotlin.Unit
            }
            else -> {
                // A Modifier other than the bare companion, for example one with padding added,
                // makes this cast throw ClassCastException.
                maxWidthScaffoldWithoutSetWidth(
                    modifier as Modifier.Companion,
                    topBar,
                    bottomBar,
                    snackbarHost,
                    windowInsets,
                    containerColor,
                    contentColor,
                    floatingActionButton,
                    content,
                    composer,
                    updatedChanged,
                    changed2,
                )
                kotlin.Unit
            }
        }
    }
}
