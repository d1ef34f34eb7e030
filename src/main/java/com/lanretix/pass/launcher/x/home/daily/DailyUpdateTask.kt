/*
 * Gathers five independent daily items, anshin, weather forecast, rain cloud radar, UV and
 * heatstroke, into one DailyItemData, giving each sub task its own section of the optional
 * DailyContents. The sub tasks run concurrently as async children of a supervisorScope, and the
 * whole call finishes only when all of them have.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.pass.launcher.x.home.daily.anshin.AnshinUpdateSubTask
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.pass.launcher.x.home.daily.weather.forecast.WeatherForecastUpdateSubTask
import com.lanretix.pass.launcher.x.home.daily.weather.heatstroke.HeatstrokeSubTask
import com.lanretix.pass.launcher.x.home.daily.weather.raincloudradar.RainCloudRadarUpdateSubTask
import com.lanretix.pass.launcher.x.home.daily.weather.uv.UvUpdateSubTask
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * Builds the daily items by running every sub task in parallel.
 */
class DailyUpdateTask @Inject constructor(
    internal val anshinUpdateSubTask: AnshinUpdateSubTask,
    internal val weatherForecastUpdateSubTask: WeatherForecastUpdateSubTask,
    internal val rainCloudRadarUpdateSubTask: RainCloudRadarUpdateSubTask,
    internal val uvUpdateSubTask: UvUpdateSubTask,
    internal val heatstrokeSubTask: HeatstrokeSubTask
) {
    /**
     * The block always ends in a constructor call, so a result is non-null despite the declared
     * type. A failing sub task rethrows from its await, so request throws instead of returning
     * partial data.
     */
    suspend fun request(dailyContents: DailyContents?, wolfPath: String): DailyItemData? = supervisorScope {
        // When dailyContents is null, every sub task receives null through the safe calls. Only
        // the anshin sub task also uses wolfPath.
        val anshinData = async { anshinUpdateSubTask.request(dailyContents?.dataOazukariInfo, wolfPath) }
        val weatherForecastData = async { weatherForecastUpdateSubTask.buildForecastItem(dailyContents?.weatherForecast) }
        val radarData = async { rainCloudRadarUpdateSubTask.requestItem(dailyContents?.weatherRainCloudRadar) }
        val uvData = async { uvUpdateSubTask.requestItem(dailyContents?.weatherUltravioletRays) }
        val heatstrokeData = async { heatstrokeSubTask.buildHeatstrokeItem(dailyContents?.weatherHeatstroke) }
        // Results are awaited in constructor-argument order, so the total wait is set by the
        // slowest sub task.
        DailyItemData(anshinData.await(), weatherForecastData.await(), radarData.await(), uvData.await(), heatstrokeData.await())
    }
}
