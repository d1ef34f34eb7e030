package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.DailyCardResponse
import com.lanretix.smartpass.core.model.DailyCard

/**
 * Copies the response into the core model field by field. Nothing is validated or given a default
 * here, so every absent value stays null in the model.
 */
object DailyCardMapper : (DailyCardResponse) -> DailyCard {
    override fun invoke(response: DailyCardResponse): DailyCard {
        // Most sections become null when missing from the response, including lists, which become
        // null rather than empty. dailyContentsInfo is the exception: it is always built, with
        // both images null when the block is absent.
        return DailyCard(
            title = response.title,
            dailyContentsInfo = DailyCard.DailyContentsInfo(
                imgLight = response.dailyContentsInfo?.imgLight,
                imgDark = response.dailyContentsInfo?.imgDark
            ),
            labels = response.labels,
            indexes = response.indexes?.map {
                // Entries are mapped one for one, in response order.
                DailyCard.Index(
                    title = it.title,
                    description = it.description,
                    ids = it.ids
                )
            },
            editDescriptions = response.editDescriptions?.map {
                DailyCard.EditDescription(
                    text = it.text,
                )
            },
            locationSetting = response.locationSetting?.let {
                // The response field `enable` becomes `enabled` here. The other sections keep the
                // name `enable`.
                DailyCard.LocationSetting(enabled = it.enable)
            },
            staticCards = response.staticCards?.map {
                // Response icons are renamed: lightIcon becomes imgLight and darkIcon becomes
                // imgDark. StaticCard keeps the name `url`.
                DailyCard.StaticCard(
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    imgLight = it.lightIcon,
                    imgDark = it.darkIcon,
                    url = it.url
                )
            },
            weatherForecast = response.weatherForecast?.let {
                // In the api-backed sections (forecast, radar, totalNavi, heatstroke, naviInfo,
                // UV), the response `url` becomes `linkUrl`.
                DailyCard.WeatherForecast(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    imgLight = it.lightIcon,
                    imgDark = it.darkIcon,
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    linkUrl = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                )
            },
            weatherRainCloudRadar = response.weatherRainCloudRadar?.let {
                DailyCard.WeatherRainCloudRadar(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    imgLight = it.lightIcon,
                    imgDark = it.darkIcon,
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    linkUrl = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                )
            },
            totalNavi = response.totalNavi?.let {
                DailyCard.TotalNavi(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    imgLight = it.lightIcon,
                    imgDark = it.darkIcon,
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    linkUrl = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                )
            },
            weatherHeatstroke = response.weatherHeatstroke?.let {
                // displayPeriod is always built, even when the response has none. Both ends are
                // then null, so callers must check start and end, not the object.
                DailyCard.WeatherHeatstroke(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    imgLight = it.lightIcon,
                    imgDark = it.darkIcon,
                    displayPeriod = DailyCard.DisplayPeriod(
                        start = it.displayPeriod?.start,
                        end = it.displayPeriod?.end
                    ),
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    linkUrl = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                )
            },
            naviInfo = response.naviInfo?.let {
                DailyCard.NaviInfo(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    imgLight = it.lightIcon,
                    imgDark = it.darkIcon,
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    linkUrl = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                )
            },
            weatherUltravioletRays = response.weatherUltravioletRays?.let {
                // Same as heatstroke: displayPeriod is never null, only its start and end may be.
                DailyCard.WeatherUltravioletRays(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    imgLight = it.lightIcon,
                    imgDark = it.darkIcon,
                    displayPeriod = DailyCard.DisplayPeriod(
                        start = it.displayPeriod?.start,
                        end = it.displayPeriod?.end
                    ),
                    apiAccess = it.apiAccess,
                    apiUrl = it.apiUrl,
                    linkUrl = it.url,
                    iconImgUrlLight = it.iconImgUrlLight,
                    iconImgUrlDark = it.iconImgUrlDark,
                )
            },
            gachaInfo = response.gachaInfo?.let {
                // Unlike the api-backed sections, GachaInfo keeps `url` and carries no apiAccess
                // or apiUrl.
                DailyCard.GachaInfo(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    imgLight = it.lightIcon,
                    imgDark = it.darkIcon,
                    url = it.url
                )
            },
            dataOazukariInfo = response.dataOazukariInfo?.let {
                // maintenance and status1 to status6 are always built. A missing entry yields an
                // object whose url and images are all null.
                DailyCard.DataOazukariInfo(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    imgLight = it.lightIcon,
                    imgDark = it.darkIcon,
                    maintenance = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.maintenance?.url,
                        imgLight = it.maintenance?.lightIcon,
                        imgDark = it.maintenance?.darkIcon,
                    ),
                    status1 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status1?.url,
                        imgLight = it.status1?.lightIcon,
                        imgDark = it.status1?.darkIcon,
                    ),
                    status2 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status2?.url,
                        imgLight = it.status2?.lightIcon,
                        imgDark = it.status2?.darkIcon,
                    ),
                    status3 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status3?.url,
                        imgLight = it.status3?.lightIcon,
                        imgDark = it.status3?.darkIcon,
                    ),
                    status4 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status4?.url,
                        imgLight = it.status4?.lightIcon,
                        imgDark = it.status4?.darkIcon,
                    ),
                    status5 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status5?.url,
                        imgLight = it.status5?.lightIcon,
                        imgDark = it.status5?.darkIcon,
                    ),
                    status6 = DailyCard.DataOazukariInfo.DataOazukari(
                        url = it.status6?.url,
                        imgLight = it.status6?.lightIcon,
                        imgDark = it.status6?.darkIcon,
                    )
                )
            },
            weatherClothes = response.weatherClothes?.let {
                // Only linkUrl is copied; this section has no api or icon-url fields.
                DailyCard.WeatherClothes(
                    enable = it.enable,
                    id = it.id,
                    title = it.title,
                    description = it.description,
                    imgLight = it.lightIcon,
                    imgDark = it.darkIcon,
                    linkUrl = it.url
                )
            }
        )
    }
}
