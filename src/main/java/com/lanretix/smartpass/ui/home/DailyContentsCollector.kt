/*
 * Three collectors feed the view model's daily contents. One publishes combined states as they
 * arrive. One rebuilds the four weather cards from the saved preferences each time a location
 * arrives. One requests fresh content with the session ID on each emission and rebuilds the item
 * list. All three read the view model's appPreferences and dailyUpdateTask at the moment of
 * emission.
 */
package com.lanretix.smartpass.ui.home

import android.location.Location
import com.lanretix.pass.launcher.x.home.daily.WeatherForecastItems
import com.lanretix.pass.launcher.x.home.daily.WeatherHeatstrokeItems
import com.lanretix.pass.launcher.x.home.daily.WeatherRainCloudRadarItems
import com.lanretix.pass.launcher.x.home.daily.WeatherUltravioletRaysItems
import com.lanretix.pass.launcher.x.home.daily.buildItems
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.DailyContentsState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Publishes the combined daily contents state.
 */
internal class DailyContentsCollector(private val viewModel: TabOsusumeViewModel) :
    FlowCollector<DailyContentsState?> {
    override suspend fun emit(value: DailyContentsState?) {
        // A null emission keeps the last published state instead of clearing it.
        if (value != null) {
            viewModel.dailyContentsState.value = value
        }
    }
}

/**
 * Reloads the weather cards whenever the device location changes.
 */
internal class DailyContentsLocationCollector(
    private val viewModel: TabOsusumeViewModel,
) : FlowCollector<Location> {
    /**
     * Each location emission triggers a rebuild from the daily contents saved at that moment.
     */
    override suspend fun emit(value: Location) = collectDailyContents()
    private suspend fun collectDailyContents() {
        // Each update call receives the section of the saved daily contents, which may be null.
        val dailyContents = viewModel.appPreferences.dailyContents
        // The four cards are rebuilt one after another in this order. Each is built by its own
        // sub-task of dailyUpdateTask and passed with its class to replaceDailyContentsItem.
        viewModel.dailyUpdateTask.apply {
            viewModel.replaceDailyContentsItem(
                WeatherForecastItems::class.java,
                weatherForecastUpdateSubTask.buildForecastItem(dailyContents.weatherForecast),
            )
            viewModel.replaceDailyContentsItem(
                WeatherRainCloudRadarItems::class.java,
                rainCloudRadarUpdateSubTask.requestItem(dailyContents.weatherRainCloudRadar),
            )
            viewModel.replaceDailyContentsItem(
                WeatherUltravioletRaysItems::class.java,
                uvUpdateSubTask.requestItem(dailyContents.weatherUltravioletRays),
            )
            viewModel.replaceDailyContentsItem(
                WeatherHeatstrokeItems::class.java,
                heatstrokeSubTask.buildHeatstrokeItem(dailyContents.weatherHeatstroke),
            )
        }
    }
}

internal class DailyContentsOrderCollector(private val model: TabOsusumeViewModel) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        updateDailyItem(value)
    }
    /**
     * Sends the saved daily contents and the current session ID in one request.
     */
    suspend fun updateDailyItem(value: Int) {
        val contents = model.appPreferences.dailyContents
        val s = model.sessionId
        // A failed request leaves the items as they are.
        val contentResponse = model.dailyUpdateTask.request(contents, s) ?: return
        // The whole item list is replaced with items built from the preferences and the new
        // response.
        model.dailyContentsItemsState.value =
            buildItems(model.appPreferences, contentResponse)
    }
}
