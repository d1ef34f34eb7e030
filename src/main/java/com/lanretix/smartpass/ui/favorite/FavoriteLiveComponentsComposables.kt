/*
 * Holds a composable that shows the favorite live list inside a full-width column painted with the
 * theme background, with its children stacked from the top-left.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors

internal object FavoriteLiveComponentsComposables {
    val liveComponentsContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(SmartpassTheme.backgroundColors().background),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // Both callback arguments are ignored, so the events the live list reports do nothing
            // here.
            FavoriteLiveComponents { _, _ -> }
        }
    }
}
