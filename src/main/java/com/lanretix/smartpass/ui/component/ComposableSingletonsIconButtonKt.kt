/*
 * Holds star-icon lambdas and a Column with two iconButton calls whose clicks do nothing. The
 * second call passes enabled = false, so both settings appear in one column. A further lambda
 * passes that Column to surfaceNoClick as content.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal object ComposableSingletonsIconButtonKt {
    val starIconButtonContent: @Composable () -> Unit = {
        vectorIcon(imageVector = Icons.Default.Star, contentDescription = null)
    }

    /**
     * starIconContent has the same body as starIconButtonContent, so each iconButton below gets
     * its own lambda.
     */
    val starIconContent: @Composable () -> Unit = {
        vectorIcon(imageVector = Icons.Default.Star, contentDescription = null)
    }

    val iconButtonColumnContent: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            iconButton(
                onClick = {},
                content = starIconButtonContent,
            )
            // This is the only call here that sets enabled.
            iconButton(
                onClick = {},
                enabled = false,
                content = starIconContent,
            )
        }
    }

    val surfacedIconButtonContent: @Composable () -> Unit = {
        surfaceNoClick(
            content = iconButtonColumnContent,
        )
    }
}
