/*
 * Holds Compose lambdas as object properties, so each one is created once rather than on every
 * recomposition. One is a snackbar body that ignores its SnackbarData and always shows the copy
 * message. Another builds a sample develop-data list, and a third wraps that list in
 * surfaceNoClick.
 */
package com.lanretix.smartpass.ui.settings.develop

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surfaceNoClick

@Suppress("ClassName", "FunctionName", "ObjectPropertyName", "UNUSED_PARAMETER")
internal object ComposableSingletons {
    /**
     * The SnackbarData argument is discarded, so whatever message was given to the snackbar host,
     * the text shown is always the copy message string resource.
     */
    val `lambda-1`: @Composable (SnackbarData) -> Unit = { _ ->
        Box(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .defaultMinSize(minHeight = 48.dp)
                .background(SmartpassTheme.color.content.basicPrimary, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Padding of 16dp horizontally and 12dp vertically sits inside the rounded 8dp
            // background. That background has a minimum height of 48dp and a 16dp gap below it.
            SmartpassText(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 12.dp
                ),
                text = stringResource(id = R.string.copy_snack_bar_message),
                color = SmartpassTheme.color.content.basicInverse,
                style = SmartpassTheme.typography.bodyS
            )
        }
    }
    /**
     * There are five entries, index 0 to 4. Index 2 gives the title "title:2" and "message:2"
     * repeated 15 times.
     */
    val `lambda-2`: @Composable () -> Unit = {
        // Sample entries whose messages get longer with each index
        val developDataList: MutableList<DevelopDataViewModel.DevelopData> = MutableList(5) { index -> DevelopDataViewModel.DevelopData("title:$index", "message:$index".repeat((index + 1) * 5)) }
        DevelopDataList(
            lazyAction = developDataList
        )
    }
    /**
     * This refers to lambda-2, which is declared above it in the same object, so lambda-2 is
     * already initialized when this initializer runs.
     */
    val `lambda-3`: @Composable () -> Unit = {
        surfaceNoClick(content = `lambda-2`)
    }
}
