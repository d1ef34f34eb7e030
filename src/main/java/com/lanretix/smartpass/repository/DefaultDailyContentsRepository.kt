/*
 * Fetches the daily card, converts it into the DailyContents model, saves it in AppPreferences,
 * and then loads the A/B test manager with keys taken from search history. refresh first suspends
 * until the manager's state flow emits true. It then reads the manager's cdnUrl, calls the API,
 * maps the card with toDailyContents and writes the result. The manager is read at the start of a
 * refresh and written at its end. Each nullable section of the card is converted only when
 * present, so a missing section stays null in the stored model.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.DailyCard
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * The A/B test manager is both an input (state, cdnUrl) and an output (cachedKeys, initialized) of
 * each refresh, so callers reading those fields see values from the last successful refresh.
 */
class DefaultDailyContentsRepository @Inject constructor(
    private val appPrefs: AppPreferences,
    private val api: SmartpassApi,
    private val changeHomeDailyCardInitialOrderAbTestManager: ChangeHomeDailyCardInitialOrderAbTestManager
) : DailyContentsRepository {
    /**
     * Returns Success only after the contents and the manager's fields are all written. If state
     * never emits true, the call stays suspended until its coroutine is cancelled.
     */
    override suspend fun refresh(): ApiResult<Unit> {
        // Wait until the A/B test state becomes true before fetching.
        changeHomeDailyCardInitialOrderAbTestManager.state.first { it }
        // Only SmartpassApiException is turned into ApiResult.Error, and any other exception
        // reaches the caller. If the fetch or the mapping throws, neither the preferences nor the
        // manager are touched.
        return try {
            // cdnUrl is read after the wait, so it holds whatever value the manager has once state
            // is true.
            val cdn = changeHomeDailyCardInitialOrderAbTestManager.cdnUrl
            // An empty cdnUrl selects the no-argument overload. Any other value is passed through
            // unchanged to the overload that takes it.
            val dailyCard = if (cdn.isEmpty()) {
                api.getDailyCard()
            } else {
                api.getDailyCard(cdn)
            }
            val dailyContents = toDailyContents(dailyCard)

            // The new contents are saved before the keys are derived, so the preferences already
            // hold this card when the manager is updated.
            appPrefs.dailyContents = dailyContents
            val user = appPrefs.getSearchHistory()
            // distinct keeps the first occurrence of each entry in order: history [a, b, a] gives
            // keys [a, b]. A null history gives null keys.
            val keys = user?.distinct()
            changeHomeDailyCardInitialOrderAbTestManager.cachedKeys = keys
            // initialized is false only when the history is null. An empty history still gives an
            // empty key list and initialized true.
            changeHomeDailyCardInitialOrderAbTestManager.initialized = keys != null

            ApiResult.Success(Unit)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    /**
     * Pure field-by-field mapping with no I/O. Each section is converted only through ?.let or
     * ?.map, so an absent section stays null and an empty list stays an empty list.
     */
    private fun toDailyContents(card: DailyCard): DailyContents = card.let {
        val dailyContentsInfo = DailyContents.DailyContentsInfo(
            it.dailyContentsInfo?.imgLight,
            it.dailyContentsInfo?.imgDark
        )
        val index = it.index?.map {
            DailyContents.Index(it.title, it.description, it.ids)
        }
        val editDescriptions = it.editDescriptions?.map {
            DailyContents.EditDescription(it.text)
        }
        val locationSetting =
            it.locationSetting?.let { DailyContents.LocationSetting(it.enable) }
        // The icon image URLs and the display period are always set to null for static cards,
        // whatever the source card holds.
        val staticCards = it.staticCards?.map {
            DailyContents.StaticCard(
                id = it.id,
                title = it.title,
                description = it.description,
                lightIcon = it.lightIcon,
                darkIcon = it.darkIcon,
                url = it.url,
                iconImgUrlLight = null,
                iconImgUrlDark = null,
                displayPeriod = null
            )
        }
        // Like the radar, navi and total navi sections below, the display period here is always
        // null and the other fields are copied one to one.
        val weatherForecast =
            it.weatherForecast?.let {
                DailyContents.WeatherForecast(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    url = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                    displayPeriod = null
                )
            }
        val weatherRainCloudRadar =
            it.weatherRainCloudRadar?.let {
                DailyContents.WeatherRainCloudRadar(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    url = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                    displayPeriod = null
                )
            }
        val totalNavi =
            it.totalNavi?.let {
                DailyContents.TotalNavi(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    apiAccess = it.apiAccess,
                    url = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                    displayPeriod = null
                )
            }
        // When this section is present, a DisplayPeriod is always built. A missing period or bound
        // becomes "", so a card with no displayPeriod yields DisplayPeriod("", "").
        val weatherHeatstroke =
            it.weatherHeatstroke?.let {
                DailyContents.WeatherHeatstroke(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    url = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                    displayPeriod = DailyContents.DisplayPeriod(
                        start = it.displayPeriod?.start ?: "",
                        end = it.displayPeriod?.end ?: ""
                    )
                )
            }
        val naviInfo =
            it.naviInfo?.let {
                DailyContents.NaviInfo(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    apiAccess = it.apiAccess,
                    url = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                    displayPeriod = null
                )
            }
        // The arguments are positional, so their order must match the constructor's parameter
        // order. The display period follows the same defaulting as the heatstroke section.
        val weatherUltravioletRays =
            it.weatherUltravioletRays?.let {
                DailyContents.WeatherUltravioletRays(
                    it.enable, it.id, it.title, it.description,
                    it.lightIcon, it.darkIcon, it.apiAccess, it.apiUrl, it.url,
                    it.iconImgUrlLight, it.iconImgUrlDark,
                    DailyContents.DisplayPeriod(
                        start = it.displayPeriod?.start ?: "",
                        end = it.displayPeriod?.end ?: ""
                    )
                )
            }
        // The three trailing nulls are passed by position, so the source card's values for those
        // slots are not carried over.
        val gachaInfo =
            it.gachaInfo?.let {
                DailyContents.GachaInfo(
                    it.enable, it.id, it.title, it.description,
                    it.lightIcon, it.darkIcon, it.url,
                    null, null, null
                )
            }
        val dataOazukariInfo =
            it.dataOazukariInfo?.let {
                // The four nulls are positional. Each status, and maintenance, is converted on its
                // own, so one missing entry leaves only that field null.
                DailyContents.DataOazukariInfo(
                    it.enable, it.id, it.title, it.description,
                    it.lightIcon, it.darkIcon,
                    null, null, null, null,
                    maintenance = it.maintenance?.toDataOazukari(),
                    status1 = it.status1?.toDataOazukari(),
                    status2 = it.status2?.toDataOazukari(),
                    status3 = it.status3?.toDataOazukari(),
                    status4 = it.status4?.toDataOazukari(),
                    status5 = it.status5?.toDataOazukari(),
                    status6 = it.status6?.toDataOazukari(),
                )
            }
        val weatherClothes =
            it.weatherClothes?.let {
                DailyContents.WeatherClothes(
                    it.enable, it.id, it.title, it.description,
                    it.lightIcon, it.darkIcon, it.url,
                    null, null, null
                )
            }
        // enable and defaultIndex are passed through unchanged from the card. All other fields
        // take the converted values above.
        DailyContents(
            enable = it.enable, dailyContentsInfo = dailyContentsInfo,
            index = index, defaultIndex = it.defaultIndex,
            editDescriptions = editDescriptions,
            locationSetting = locationSetting,
            staticCards = staticCards,
            weatherForecast = weatherForecast,
            weatherRainCloudRadar = weatherRainCloudRadar,
            naviInfo = naviInfo,
            totalNavi = totalNavi,
            gachaInfo = gachaInfo,
            dataOazukariInfo = dataOazukariInfo,
            weatherUltravioletRays = weatherUltravioletRays,
            weatherHeatstroke = weatherHeatstroke,
            weatherClothes = weatherClothes
        )
    }

    /**
     * Copies url, lightIcon and darkIcon in that order into the DataOazukari constructor by
     * position.
     */
    private fun DailyCard.DataOazukariInfo.DataOazukari.toDataOazukari(): DailyContents.DataOazukari {
        return DailyContents.DataOazukari(this.url, this.lightIcon, this.darkIcon)
    }
}
