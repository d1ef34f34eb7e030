package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Preview lambdas for the bottom sheet scaffold. Each property is created once when the object
 * initializes, and every later call reuses it.
 */
internal object ComposableSingletonsBottomSheetScaffoldKt {

    /**
     * Later properties such as topAppBarTitle and lazyColumnContent are read only when this lambda
     * runs, so declaration order within the object does not matter.
     */
    internal val lambda1: @Composable () -> Unit = {
        SmartpassBottomSheetScaffold(
            topBar = topAppBarTitle,
            content = lazyColumnContent,
        )
    }

    /**
     * The SheetState argument is ignored, so this renders the same in any sheet state.
     */
    internal val lambda2: @Composable (SheetState) -> Unit = {
        SmartpassText("Sheet top content", modifier = Modifier.fillMaxWidth())
    }

    /**
     * Three variants: this one is landscape with sheet content only, lambda4 is portrait with no
     * sheet content, and lambda5 is portrait with both.
     */
    internal val lambda3: @Composable () -> Unit = {
        SmartpassBottomSheetScaffold(
            topBar = topAppBarTitle,
            orientation = SheetOrientation.Landscape,
            content = lazyColumnContent,
            sheetContent = lambda10
        )
    }

    internal val lambda4: @Composable () -> Unit = {
        SmartpassBottomSheetScaffold(
            topBar = topAppBarTitle,
            content = lazyColumnContent,
            orientation = SheetOrientation.Portrait,
        )
    }

    internal val lambda5: @Composable () -> Unit = {
        SmartpassBottomSheetScaffold(
            topBar = topAppBarTitle,
            orientation = SheetOrientation.Portrait,
            content = lazyColumnContent,
            sheetTopContent = lambda2,
            sheetContent = lambda10
        )
    }

    internal val backButtonAction: @Composable RowScope.() -> Unit = {
        BackButton(onClick = {})
    }

    internal val topAppBarTitle: @Composable () -> Unit = {
        TopAppBar(
            title = "タイトル",
            backButtonAction = backButtonAction
        )
    }

    internal val lazyItemLabel: @Composable LazyItemScope.(Int) -> Unit = { itemIndex ->
        SmartpassText(
            text = "Item : $itemIndex",
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        )
    }

    /**
     * Padding is applied as contentPadding rather than as a modifier, so the list still fills the
     * full size while its first and last items are inset.
     */
    internal val lazyColumnContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = innerPadding
        ) {
            // Item indices run from 0 to 19.
            items(20, itemContent = lazyItemLabel)
        }
    }

    /**
     * The orientation argument is ignored, so the content renders the same in lambda3 and lambda5.
     */
    internal val lambda10: @Composable (SheetOrientation) -> Unit = {
        SmartpassText("Sheet content", modifier = Modifier.fillMaxWidth())
    }
}
