package com.lanretix.smartpass.ui.home

import android.location.Location
import com.lanretix.pass.launcher.x.home.daily.WeatherForecastItems
import com.lanretix.pass.launcher.x.home.daily.WeatherHeatstrokeItems
import com.lanretix.pass.launcher.x.home.daily.WeatherRainCloudRadarItems
import com.lanretix.pass.launcher.x.home.daily.WeatherUltravioletRaysItems
import kotlinx.coroutines.flow.FlowCollector

internal class DailyContentsCollector(
    private val viewModel: TabOsusumeViewModel,
) : FlowCollector<Location> {
    /**
     * The emitted Location itself is unused. Every location emission reloads all four weather
     * items from saved preferences.
     */
    override suspend fun emit(value: Location) = collectDailyContents()

    private suspend fun collectDailyContents() {
        // This may be null. Each createItem call then receives null for its own section instead of
        // being skipped.
        val dailyContents = viewModel.appPreferences.loadDailyContents()
        viewModel.dailyUpdateTask.apply {
            // Each of the four items is replaced separately, keyed by its item class, in this
            // fixed order: forecast, radar, UV, heatstroke.
            TabOsusumeViewModel.replaceDailyContentsItem(
                viewModel = viewModel,
                type = WeatherForecastItems::class.java,
                contentsItem = weatherForecastUpdateTask.createItem(dailyContents?.weatherForecast),
            )
            TabOsusumeViewModel.replaceDailyContentsItem(
                viewModel = viewModel,
                type = WeatherRainCloudRadarItems::class.java,
                contentsItem = rainCloudRadarUpdateTask.createItem(dailyContents?.weatherRainCloudRadar),
            )
            TabOsusumeViewModel.replaceDailyContentsItem(
                viewModel = viewModel,
                type = WeatherUltravioletRaysItems::class.java,
                contentsItem = uvUpdateTask.createItem(dailyContents?.weatherUltravioletRays),
            )
            TabOsusumeViewModel.replaceDailyContentsItem(
                viewModel = viewModel,
                type = WeatherHeatstrokeItems::class.java,
                contentsItem = heatstrokeTask.createItem(dailyContents?.weatherHeatstroke),
            )
        }
    }
}
