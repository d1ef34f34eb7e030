/*
 * Re-runs modalBottomSheet with every argument captured from an earlier call, when Compose invokes
 * this object with a Composer and a flags Int. The captured values are passed in the order the
 * target declares them, followed by the composer and three flag words.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Recomposes [modalBottomSheet] with the captured arguments.
 */
@Suppress("LongParameterList")
class ModalBottomSheetLambda(
    val modifier: Modifier.Companion,
    val enabled: Boolean,
    val onDismiss: () -> Unit,
    val onValueChange: (SheetValue) -> Unit,
    val skipPartiallyExpanded: Boolean,
    val elevation: Dp,
    val shape: Shape,
    val containerColor: Color,
    val contentColor: Color,
    val tonalElevation: Dp,
    val scrimColor: Color,
    val dragHandle: @Composable () -> Unit,
    val sheetVisible: Boolean,
    val sheetContent: ComposableLambda,
    val sheetMaxWidth: Float?,
    val content: ComposableLambda,
    val changedFlags: Int,
    val changedFlags2: Int,
    val defaultFlags: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // The Composer comes from the first argument, and the Int second argument is only
        // type-checked.
        val composer = p1 as Composer
        p2 as Int
        // The first flags word gets the force bit before normalization, the second is normalized
        // without it, and defaultFlags is passed unchanged.
        modalBottomSheet(
            modifier,
            enabled,
            onDismiss,
            onValueChange,
            skipPartiallyExpanded,
            elevation,
            shape,
            containerColor,
            contentColor,
            tonalElevation,
            scrimColor,
            dragHandle,
            sheetVisible,
            sheetContent,
            sheetMaxWidth,
            content,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags2),
            defaultFlags,
        )
        // Unit is returned after the call because Function2 has to produce a value.
        return kotlin.Unit
    }
}
