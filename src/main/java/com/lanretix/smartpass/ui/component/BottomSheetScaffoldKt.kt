/*
 * Wraps the Material3 bottom sheet scaffold so the body content gets a bottom padding that matches
 * how much of the sheet is shown. The sheet content and the drag handle each sit inside a
 * measuring layout that writes its height into remembered state. The body lambda then picks a
 * bottom padding from the sheet's current value. When hasSheet is false, a separate scaffold state
 * is passed instead; it starts hidden and refuses every value change. BottomSheetDragHandle draws
 * the default small rounded bar.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * sheetValue is read only when initialSheetValue is first remembered, so later changes to it do
 * not move the sheet. sheetVisible only changes the padding given to content, not whether the
 * sheet is drawn.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetScaffold(
    modifier: Modifier = Modifier,
    sheetContent: @Composable (ColumnScope.() -> Unit) = {},
    sheetValue: BottomSheetScaffoldValue = BottomSheetScaffoldValue.Expanded,
    confirmValueChange: (SheetValue) -> Boolean = { true },
    hasSheet: Boolean = true,
    skipHiddenState: Boolean = false,
    sheetPeekHeight: Dp = BottomSheetDefaults.SheetPeekHeight,
    sheetMaxWidth: Dp = BottomSheetDefaults.SheetMaxWidth,
    sheetShape: Shape = BottomSheetDefaults.ExpandedShape,
    sheetContainerColor: Color = SmartpassTheme.color.background.level0,
    sheetTonalElevation: Dp = 0.dp,
    sheetShadowElevation: Dp = BottomSheetDefaults.Elevation,
    sheetDragHandle: (@Composable () -> Unit)? = { BottomSheetDragHandle() },
    sheetSwipeEnabled: Boolean = true,
    topBar: (@Composable () -> Unit)? = null,
    containerColor: Color = SmartpassTheme.color.background.level1,
    sheetVisible: Boolean = true,
    content: @Composable (PaddingValues) -> Unit
) {
    val density = LocalDensity.current
    // Measured heights of the sheet content and the drag handle
    var sheetContentHeight by remember { mutableStateOf(0.dp) }
    // Both heights start at 0.dp, so before the first layout pass an expanded sheet gives content
    // no bottom padding. Each later size change updates the state and recomposes the body with the
    // new value.
    var dragHandleHeight by remember { mutableStateOf(0.dp) }
    // Holds the value the real sheet state starts from. It is seeded from sheetValue once and then
    // overwritten by every confirmed change, so a sheet state that is created again starts from
    // the last accepted position.
    val initialSheetValue = remember { mutableStateOf(sheetValue.wrapValue) }

    // Used while there is no sheet to show
    val hiddenScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = BottomSheetScaffoldValue.Hidden.wrapValue,
            confirmValueChange = { false },
            skipHiddenState = false
        )
    )
    // Returns the caller's answer unchanged and records the new value only when it is true. Keying
    // on confirmValueChange keeps the same lambda instance while the caller passes the same check.
    val onConfirmValueChange = remember(confirmValueChange) {
        { newValue: SheetValue ->
            confirmValueChange(newValue).also { confirmed ->
                if (confirmed) initialSheetValue.value = newValue
            }
        }
    }
    // Created even when hasSheet is false, so its position is kept while the hidden state is in
    // use.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = initialSheetValue.value,
            confirmValueChange = onConfirmValueChange,
            skipHiddenState = skipHiddenState
        )
    )

    // Fully qualified because this function has the same name as the Material3 scaffold.
    androidx.compose.material3.BottomSheetScaffold(
        sheetContent = {
            Column(
                modifier = Modifier.onSizeChanged { size ->
                    sheetContentHeight = with(density) { size.height.toDp() }
                }
            ) {
                sheetContent()
            }
        },
        modifier = modifier,
        scaffoldState = if (hasSheet) scaffoldState else hiddenScaffoldState,
        sheetPeekHeight = sheetPeekHeight,
        sheetMaxWidth = sheetMaxWidth,
        sheetShape = sheetShape,
        sheetContainerColor = sheetContainerColor,
        sheetTonalElevation = sheetTonalElevation,
        sheetShadowElevation = sheetShadowElevation,
        sheetDragHandle = {
            if (sheetDragHandle != null) {
                // Measured only when a handle is given; with a null handle the slot is empty and
                // dragHandleHeight is not updated.
                Box(
                    modifier = Modifier.onSizeChanged { size ->
                        dragHandleHeight = with(density) { size.height.toDp() }
                    }
                ) {
                    sheetDragHandle()
                }
            }
        },
        sheetSwipeEnabled = sheetSwipeEnabled,
        topBar = topBar,
        containerColor = containerColor
    ) { innerPadding ->
        val topPadding = innerPadding.calculateTopPadding()
        // Keep the content above the part of the sheet that is currently shown
        val bottomPadding = if (hasSheet && sheetVisible) {
            // For example, with a sheetPeekHeight of 56.dp, a partially expanded sheet gives
            // content 56.dp. Fully expanded with a 24.dp handle and 300.dp of content, it gives
            // 324.dp. Any other value, such as Hidden, falls back to the scaffold's own bottom
            // inset.
            when (scaffoldState.bottomSheetState.currentValue) {
                BottomSheetScaffoldValue.PartiallyExpanded.wrapValue -> sheetPeekHeight
                BottomSheetScaffoldValue.Expanded.wrapValue -> dragHandleHeight + sheetContentHeight
                else -> innerPadding.calculateBottomPadding()
            }
        } else {
            innerPadding.calculateBottomPadding()
        }
        // Start and end insets are resolved against the current layout direction, so right-to-left
        // layouts keep the scaffold's side padding.
        content(
            PaddingValues(
                start = innerPadding.calculateStartPadding(LocalLayoutDirection.current),
                top = topPadding,
                end = innerPadding.calculateEndPadding(LocalLayoutDirection.current),
                bottom = bottomPadding
            )
        )
    }
}

@Composable
fun BottomSheetDragHandle() {
    Surface(
        Modifier
            .padding(top = 8.dp)
            .semantics { },
        RoundedCornerShape(2.dp),
        SmartpassTheme.color.border.basicTertiary,
        Color.Transparent,
        null
    ) {
        // This Box sets the bar's size: 32.dp wide and 4.dp tall, below an 8.dp top padding.
        Box(Modifier.size(width = 32.dp, height = 4.dp))
    }
}
