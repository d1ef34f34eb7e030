/*
 * Wraps the Material 3 modal bottom sheet so that callers get a hide callback, which animates the
 * sheet closed and then reports the dismissal. It can also pin the sheet to full height. Each time
 * the sheet is laid out, its height is measured and compared with the window height. When
 * fixedHeight is set and the expanded sheet takes a larger share of the window than that, the
 * content column is stretched to fill the height. DismissHandle is the default drag handle, and
 * both the handle and the content receive the same hide callback.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetValue
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalBottomSheet(
    modifier: Modifier = Modifier,
    standard: Boolean = false,
    onDismissRequest: () -> Unit = {},
    confirmValueChange: (SheetValue) -> Boolean = { true },
    skipPartiallyExpanded: Boolean = true,
    sheetMaxWidth: Dp = BottomSheetDefaults.SheetMaxWidth,
    shape: Shape = BottomSheetDefaults.ExpandedShape,
    containerColor: Color = SmartpassTheme.color.background.level0,
    contentColor: Color = contentColorFor(containerColor),
    tonalElevation: Dp = 0.dp,
    scrimColor: Color = BottomSheetDefaults.ScrimColor,
    windowInsets: @Composable () -> WindowInsets = {
        BottomSheetDefaults.windowInsets
    },
    shouldDismissOnBackPress: Boolean = true,
    dragHandle: (@Composable (hideModalBottomSheet: () -> Unit) -> Unit)? = { DismissHandle(hideModalBottomSheet = it) },
    fixedHeight: Float? = null,
    content: @Composable ColumnScope.(hideModalBottomSheet: () -> Unit) -> Unit,
) {
    // With standard set, the state starts expanded, and confirmValueChange and
    // skipPartiallyExpanded are not used.
    val sheetState = if (standard) {
        rememberStandardBottomSheetState(initialValue = SheetValue.Expanded)
    } else {
        // Remembered by the identity of confirmValueChange, so the wrapper is rebuilt only when
        // the caller passes a different lambda.
        val confirm = remember(confirmValueChange) {
            { value: SheetValue -> confirmValueChange(value) }
        }
        rememberModalBottomSheetState(
            skipPartiallyExpanded = skipPartiallyExpanded,
            confirmValueChange = confirm,
        )
    }
    val scope = rememberCoroutineScope()
    val windowInfo = LocalWindowInfo.current
    // Recomputed whenever the window container size changes, so the ratio below follows resizes.
    val screenHeightPx = remember(windowInfo, windowInfo.containerSize) { windowInfo.containerSize.height.toFloat() }
    val configuration = LocalConfiguration.current
    // Resets to 0 on each configuration change, so isFixed stays false until the sheet has been
    // measured again.
    val sheetHeight = remember(configuration) { mutableIntStateOf(0) }
    // The sheet is pinned to full height once its measured share of the window exceeds fixedHeight
    val isFixed = remember(sheetHeight.intValue, sheetState.currentValue, screenHeightPx) {
        // Example: a 1500 px sheet in a 2000 px window gives 0.75, so fixedHeight 0.7 pins it and
        // fixedHeight 0.8 does not. A sheet that is hidden, partly expanded or not yet measured is
        // never pinned.
        sheetHeight.intValue != 0 && fixedHeight != null && sheetState.currentValue == SheetValue.Expanded && (sheetHeight.intValue / screenHeightPx) > fixedHeight
    }
    // onDismissRequest runs only if the sheet is no longer visible when the hide job ends. If the
    // hide is vetoed or cancelled and the sheet stays visible, no dismissal is reported.
    val hideModalBottomSheet: () -> Unit = {
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            if (!sheetState.isVisible) {
                onDismissRequest()
            }
        }
    }
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier
            .onGloballyPositioned(
                remember(sheetHeight) {
                    {
                        // Records the sheet's laid-out height in pixels, which feeds the ratio in
                        // isFixed.
                        sheetHeight.intValue = it.size.height
                    }
                }
            ),
        sheetState = sheetState,
        sheetMaxWidth = sheetMaxWidth,
        shape = shape,
        containerColor = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        scrimColor = scrimColor,
        dragHandle = {
            dragHandle?.invoke(hideModalBottomSheet)
        },
        contentWindowInsets = windowInsets,
        properties = ModalBottomSheetProperties(shouldDismissOnBackPress = shouldDismissOnBackPress),
    ) {
        // Without fixedHeight, the content goes straight into the sheet's own column, with no
        // extra wrapper.
        if (fixedHeight == null) {
            content(hideModalBottomSheet)
        } else {
            // Switches from wrapping its content to filling the height once isFixed becomes true,
            // which makes the sheet stretch to full height.
            Column(
                modifier = if (isFixed) {
                    Modifier.fillMaxHeight()
                } else {
                    Modifier.wrapContentHeight()
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                content(hideModalBottomSheet)
            }
        }
    }
}

@Composable
fun DismissHandle(
    hideModalBottomSheet: () -> Unit,
) {
    // Remembered per callback, so the click modifier gets the same lambda across recompositions.
    val onClick = remember(hideModalBottomSheet) { { hideModalBottomSheet() } }
    surfaceNoClick(
        modifier = Modifier
            .padding(top = 8.dp)
            .clickableWithSound(onClick)
            .semantics { },
        color = SmartpassTheme.color.border.basicTertiary,
        shape = RoundedCornerShape(2.dp),
    ) {
        // Gives the handle its visible 48 by 4 dp bar; the 8 dp top padding spaces it from the
        // sheet edge.
        Box(Modifier.size(48.dp, 4.dp))
    }
}
