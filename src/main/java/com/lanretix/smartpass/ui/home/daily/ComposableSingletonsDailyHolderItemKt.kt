/*
 * Shows both DailyHolderData forms side by side: lambda-1 puts one DailyHolderItem for each form
 * in a top-aligned Row, and lambda-2 runs that row inside surfaceNoClick.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsDailyHolderItemKt {

    val `lambda-1`: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The LocationDisabled form carries only a title and an icon resource, with no
            // description or url.
            DailyHolderItem(
                holder = DailyHolderData.LocationDisabled(
                    title = "タイトル",
                    icon = R.drawable.weather_rain_cloud_radar_gps_off
                ),
                onClick = {}
            )
            // The On form takes a holder number, a title, a description and an empty url in place
            // of an icon.
            DailyHolderItem(
                holder = DailyHolderData.On(
                    holder = 1,
                    title = "タイトル",
                    description = "メッセージ",
                    url = ""
                ),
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
