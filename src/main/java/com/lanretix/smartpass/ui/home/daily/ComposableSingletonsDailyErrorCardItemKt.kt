/*
 * Draws two DailyErrorCard variants side by side: lambda-1 lays them out in a start-arranged,
 * top-aligned Row, and lambda-2 runs that row inside surfaceNoClick. Both cards share the title,
 * an empty description, the icon resource and a no-op click. They differ only in the unnamed first
 * argument and errorIconNeedsColor, which are both false in the first card and both true in the
 * second.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsDailyErrorCardItemKt {

    val `lambda-1`: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            DailyErrorCard(
                false,
                title = "あいうえお",
                description = "",
                icon = R.drawable.weather_heat_stroke_gps_off,
                errorIconNeedsColor = false,
                onClick = {}
            )
            DailyErrorCard(
                true,
                title = "あいうえお",
                description = "",
                icon = R.drawable.weather_heat_stroke_gps_off,
                errorIconNeedsColor = true,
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
