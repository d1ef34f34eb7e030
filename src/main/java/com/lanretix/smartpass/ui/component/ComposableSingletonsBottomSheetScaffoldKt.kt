/*
 * Holds composable lambdas that build sample screens around BottomSheetScaffold. Each screen gets
 * the same top bar, made by topAppBarTitle, and the same list, made by lazyColumnContent; the
 * screens differ only in what they pass as sheetContent. The top bar puts a title and a back
 * button into TopAppBar, and the list fills the scaffold with twenty rows that lazyItemLabel draws
 * from their index. The file-level opt-in lets this file call APIs marked ExperimentalMaterial3Api
 * without annotating each declaration.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsBottomSheetScaffoldKt {

    /**
     * Passes no sheetContent, so the default for that parameter applies; the call matches lambda4
     * argument for argument.
     */
    internal val lambda1: @Composable () -> Unit = {
        BottomSheetScaffold(
            topBar = topAppBarTitle,
            content = lazyColumnContent,
        )
    }

    /**
     * The line shown above the sheet content in lambda5.
     */
    internal val lambda2: @Composable ColumnScope.() -> Unit = {
        SmartpassText("Sheet top content", modifier = Modifier.fillMaxWidth())
    }

    /**
     * Three variants: this one has sheet content only, lambda4 has no sheet content, and lambda5
     * has a top line above the sheet content.
     */
    internal val lambda3: @Composable () -> Unit = {
        BottomSheetScaffold(
            topBar = topAppBarTitle,
            content = lazyColumnContent,
            sheetContent = lambda10
        )
    }

    internal val lambda4: @Composable () -> Unit = {
        BottomSheetScaffold(
            topBar = topAppBarTitle,
            content = lazyColumnContent,
        )
    }

    /**
     * Calls lambda2 and then lambda10 in the one ColumnScope, so the top line is laid out above
     * the sheet content.
     */
    internal val lambda5: @Composable () -> Unit = {
        BottomSheetScaffold(
            topBar = topAppBarTitle,
            content = lazyColumnContent,
            sheetContent = {
                lambda2()
                lambda10()
            }
        )
    }

    /**
     * The onClick is empty, so tapping this back button does nothing.
     */
    internal val backButtonAction: @Composable RowScope.() -> Unit = {
        BackButton(onClick = {})
    }

    internal val topAppBarTitle: @Composable () -> Unit = {
        TopAppBar(
            title = "タイトル",
            navigationIcon = backButtonAction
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
     * Passing the scaffold's innerPadding as contentPadding keeps the list at full size while
     * still insetting its first and last items by that padding.
     */
    internal val lazyColumnContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = innerPadding
        ) {
            // items passes indices from 0 to 19, so the rows read Item : 0 through Item : 19.
            items(20, itemContent = lazyItemLabel)
        }
    }

    /**
     * The sheet content of lambda3 and lambda5.
     */
    internal val lambda10: @Composable ColumnScope.() -> Unit = {
        SmartpassText("Sheet content", modifier = Modifier.fillMaxWidth())
    }
}
