/*
 * Places three NaviCardItem cards in a top-aligned Row in lambda-1, and lambda-2 runs that row
 * inside surfaceNoClick. All three cards share the title, a null error and a no-op click.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsNaviCardItemKt {

    val `lambda-1`: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Only this card has hasIndicator set to true, a non-empty description and no icon.
            NaviCardItem(
                title = "あいうえお",
                description = "https://",
                error = null,
                icon = null,
                onClick = {},
                hasIndicator = true,
            )
            // This card differs from the third only in its icon resource, so the pair compares a
            // set icon with a null one.
            NaviCardItem(
                title = "あいうえお",
                description = "",
                error = null,
                icon = R.drawable.navi_time_error,
                onClick = {},
                hasIndicator = false
            )
            NaviCardItem(
                title = "あいうえお",
                description = "",
                error = null,
                icon = null,
                onClick = {},
                hasIndicator = false
            )
        }
    }

    val `lambda-2`: @Composable () -> Unit = {
        surfaceNoClick {
            `lambda-1`()
        }
    }
}
