/*
 * Maps the daily_contents root element into nested objects, and Gson reads the same structure
 * because every field carries a matching SerializedName. Every element is optional, so any field
 * whose element is missing stays null and callers must null-check each one. The root holds a raw
 * enable flag, plain string lists and one object per info section for navigation, gacha, weather,
 * settings, edit descriptions and indexes.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "daily_contents")
class DailyContentsXML {
    /**
     * This is kept as raw text, and no conversion to a boolean happens in this class.
     */
    @Element(name="enable", required = false)
    @SerializedName("enable")
    var enable: String? = null

    /**
     * inline is not set, so Simple XML expects the strings wrapped inside a default_index element.
     */
    @ElementList(name="default_index", required = false)
    @SerializedName("default_index")
    var defaultIndex: List<String>? = null

    @ElementList(name="static_cards", required = false)
    @SerializedName("static_cards")
    var staticCardsXml: List<StaticCardXml>? = null

    @Element(name="navi_info", required = false)
    @SerializedName("navi_info")
    var naviInfoXml: NaviInfoXml? = null

    @Element(name="dataoazukari_info", required = false)
    @SerializedName("dataoazukari_info")
    var dataOazukariInfoXml: DataOazukariInfoXml? = null

    @Element(name="gacha_info", required = false)
    @SerializedName("gacha_info")
    var gachaInfoXml: GachaInfoXml? = null

    /**
     * The weather_info element maps to the forecast type, so the element name and the field name
     * differ here.
     */
    @Element(name="weather_info", required = false)
    @SerializedName("weather_info")
    var weatherForecastXml: WeatherForecastXml? = null

    @Element(name="weather_heatstroke", required = false)
    @SerializedName("weather_heatstroke")
    var weatherHeatstrokeXml: WeatherHeatstrokeXml? = null

    @Element(name="weather_ultraviolet_rays", required = false)
    @SerializedName("weather_ultraviolet_rays")
    var weatherUltravioletRaysXml: WeatherUltravioletRaysXml? = null

    @Element(name="weather_rain_cloud_radar", required = false)
    @SerializedName("weather_rain_cloud_radar")
    var weatherRainCloudRadarXml: WeatherRainCloudRadarXml? = null

    @Element(name="total_navi", required = false)
    @SerializedName("total_navi")
    var totalNaviXml: TotalNaviXml? = null

    /**
     * The element named setting is read into LocationSettingXml.
     */
    @Element(name="setting", required = false)
    @SerializedName("setting")
    var locationSettingXml: LocationSettingXml? = null

    @ElementList(name="edit_description", required = false)
    @SerializedName("edit_description")
    var editDescriptionsXml: List<EditDescriptionXml>? = null

    @ElementList(name="index", required = false)
    @SerializedName("index")
    var indexXml: List<IndexXml>? = null

    /**
     * The entries are stored as plain strings, and nothing here removes duplicates.
     */
    @ElementList(name="daily_already_read_list", required = false)
    @SerializedName("daily_already_read_list")
    var dailyAlreadyReadList: List<String>? = null
}
