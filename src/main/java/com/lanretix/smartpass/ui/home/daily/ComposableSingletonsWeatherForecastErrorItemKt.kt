/*
 * Holds two composable lambdas: lambda-1 draws a WeatherForecastErrorItem with a fixed title, a
 * null description and a no-op click, and lambda-2 runs it inside surfaceNoClick.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsWeatherForecastErrorItemKt {

    val `lambda-1`: @Composable () -> Unit = {
        WeatherForecastErrorItem(
            title = "天気予報",
            description = null,
            onClick = {}
        )
    }

    val `lambda-2`: @Composable () -> Unit = {
        surfaceNoClick {
            `lambda-1`()
        }
    }
}
