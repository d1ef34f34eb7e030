/*
 * Converts a daily-card API response into the core DailyCard model field by field, with no calls
 * to other code and no state of its own. Each optional section of the response becomes a nested
 * model only when present, so a missing section yields null in the model. A few sub-objects are
 * built whether or not their source is present: the daily contents info, every display period and
 * each data-oazukari entry. When the response omits them, they carry all-null fields. List
 * sections are copied into new ArrayList instances in their original order.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.DailyCardResponse
import com.lanretix.smartpass.core.model.DailyCard

/**
 * As a function type, the object can be passed wherever a (DailyCardResponse) -> DailyCard
 * converter is expected, such as a map argument, and it keeps no per-call state.
 */
object DailyCardMapper : (DailyCardResponse) -> DailyCard {
    /**
     * Scalar values such as enable and defaultIndex are copied straight through with no validation
     * or defaulting, so whatever nullability the response allows reaches the model unchanged.
     */
    override fun invoke(response: DailyCardResponse): DailyCard {
        // The whole model is built in one constructor call with named arguments, so the order in
        // which sections appear here does not affect the result.
        return DailyCard(
            enable = response.enable,
            dailyContentsInfo = DailyCard.DailyContentsInfo(
                imgLight = response.dailyContentsInfo?.imgLight,
                imgDark = response.dailyContentsInfo?.imgDark
            ),
            defaultIndex = response.defaultIndex,
            index = response.index?.mapTo(ArrayList()) {
                // Each index entry maps one to one; a null index list stays null, while an empty
                // list becomes an empty ArrayList, so callers can still tell an absent list from
                // an empty one.
                DailyCard.Index(
                    title = it.title,
                    description = it.description,
                    ids = it.ids
                )
            },
            editDescriptions = response.editDescriptions?.mapTo(ArrayList()) {
                // Only the text is carried over for each edit description entry.
                DailyCard.EditDescription(
                    text = it.text,
                )
            },
            locationSetting = response.locationSetting?.let {
                // A missing locationSetting gives null rather than a setting with enable unset.
                DailyCard.LocationSetting(enable = it.enable)
            },
            staticCards = response.staticCards?.mapTo(ArrayList()) {
                // Static cards keep their response order, because mapTo appends them one by one.
                DailyCard.StaticCard(
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    url = it.url
                )
            },
            weatherForecast = response.weatherForecast?.let {
                // The forecast, rain-radar, total-navi and navi-info sections are all copied with
                // the same eleven fields, from enable through iconImgUrlDark.
                DailyCard.WeatherForecast(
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
                )
            },
            weatherRainCloudRadar = response.weatherRainCloudRadar?.let {
                // This section has the same field set as the forecast section; only the target
                // model type differs.
                DailyCard.WeatherRainCloudRadar(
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
                )
            },
            totalNavi = response.totalNavi?.let {
                // Copied the same way as the two weather sections above.
                DailyCard.TotalNavi(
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
                )
            },
            weatherHeatstroke = response.weatherHeatstroke?.let {
                // Adds a display period to the shared field set. The DisplayPeriod is always
                // constructed, so a section without displayPeriod still has a non-null period
                // whose start and end are both null.
                DailyCard.WeatherHeatstroke(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    displayPeriod = DailyCard.DisplayPeriod(
                        start = it.displayPeriod?.start,
                        end = it.displayPeriod?.end
                    ),
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    url = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                )
            },
            naviInfo = response.naviInfo?.let {
                // Identical copy to the total-navi section, with no display period.
                DailyCard.NaviInfo(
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
                )
            },
            weatherUltravioletRays = response.weatherUltravioletRays?.let {
                // Same shape as the heatstroke section, including the always-present DisplayPeriod
                // with nullable start and end.
                DailyCard.WeatherUltravioletRays(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    displayPeriod = DailyCard.DisplayPeriod(
                        start = it.displayPeriod?.start,
                        end = it.displayPeriod?.end
                    ),
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    url = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                )
            },
            gachaInfo = response.gachaInfo?.let {
                // Unlike the api-backed sections, GachaInfo carries no apiAccess or apiUrl.
                DailyCard.GachaInfo(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    url = it.url
                )
            },
            dataOazukariInfo = response.dataOazukariInfo?.let {
                // Each of the seven entries, maintenance and status1 through status6, is always
                // built, even when the response lacks it. A missing entry yields an object with
                // null url and icons, so readers of the model must check those fields rather than
                // the entry itself.
                DailyCard.DataOazukariInfo(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    maintenance = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.maintenance?.url,
                        lightIcon = it.maintenance?.lightIcon,
                        darkIcon = it.maintenance?.darkIcon,
                    ),
                    status1 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status1?.url,
                        lightIcon = it.status1?.lightIcon,
                        darkIcon = it.status1?.darkIcon,
                    ),
                    status2 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status2?.url,
                        lightIcon = it.status2?.lightIcon,
                        darkIcon = it.status2?.darkIcon,
                    ),
                    status3 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status3?.url,
                        lightIcon = it.status3?.lightIcon,
                        darkIcon = it.status3?.darkIcon,
                    ),
                    status4 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status4?.url,
                        lightIcon = it.status4?.lightIcon,
                        darkIcon = it.status4?.darkIcon,
                    ),
                    status5 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status5?.url,
                        lightIcon = it.status5?.lightIcon,
                        darkIcon = it.status5?.darkIcon,
                    ),
                    status6 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status6?.url,
                        lightIcon = it.status6?.lightIcon,
                        darkIcon = it.status6?.darkIcon,
                    )
                )
            },
            weatherClothes = response.weatherClothes?.let {
                // This section has no api or icon-url fields.
                DailyCard.WeatherClothes(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    lightIcon = it.lightIcon,
                    darkIcon = it.darkIcon,
                    url = it.url
                )
            }
        )
    }
}
