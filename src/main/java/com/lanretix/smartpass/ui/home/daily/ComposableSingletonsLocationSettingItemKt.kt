/*
 * Holds two composable lambdas: lambda-1 places two LocationSettingItem cards in a top-aligned
 * Row, and lambda-2 runs that row inside surfaceNoClick.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsLocationSettingItemKt {

    val `lambda-1`: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // name is nullable. This card covers the case where no name is given, and the next
            // card has a name set.
            LocationSettingItem(
                name = null,
                onClick = {}
            )
            LocationSettingItem(
                name = "目黒区",
                onClick = {}
            )
        }
    }

    val `lambda-2`: @Composable () -> Unit = {
        surfaceNoClick {
            `lambda-1`()
        }
    }
}
