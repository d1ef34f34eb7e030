/*
 * Holds fixed composables that place one WeeklyCardItem, built from placeholder arguments, in a
 * top-aligned row, and wrap that row in surfaceNoClick.
 */
package com.lanretix.smartpass.ui.home.weekly

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.lanretix.smartpass.ui.component.surfaceNoClick

val cardRowLambda: @Composable () -> Unit = {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        WeeklyCardItem(0, "", "", {}, true)
    }
}

/**
 * cardRowLambda is declared above this property, so it is already initialized when it is passed
 * here as content.
 */
val surfaceContentLambda: @Composable () -> Unit = {
    surfaceNoClick(
        content = cardRowLambda
    )
}
