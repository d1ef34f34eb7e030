/*
 * Holds two composable lambdas. lambda-1 draws a WeatherForecastItem with a fixed title and
 * description, a TemperatureData built from a name and four integers, and a no-op click. lambda-2
 * runs lambda-1 inside surfaceNoClick.
 */
package com.lanretix.smartpass.ui.home.daily

import androidx.compose.runtime.Composable
import com.lanretix.pass.launcher.x.home.daily.TemperatureData
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsWeatherForecastItemKt {

    val `lambda-1`: @Composable () -> Unit = {
        WeatherForecastItem(
            title = "今日の天気",
            description = "https://",
            temperatureData = TemperatureData("目黒区", 20, 25, 18, 1),
            onClick = {},
        )
    }

    val `lambda-2`: @Composable () -> Unit = {
        surfaceNoClick {
            `lambda-1`()
        }
    }
}
