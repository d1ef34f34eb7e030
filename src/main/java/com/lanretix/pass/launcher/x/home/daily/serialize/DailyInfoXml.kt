/*
 * Base type for daily cards read from XML or JSON, holding shared id, text, icon and link fields
 * plus an optional display window. Subclasses may override enable and isApiAccess to read the
 * enable string their own way. The icon getter hands the light and dark URLs to DayNightSelector,
 * and isDisplayPeriod compares today's date against the window.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.x.any.selector.DayNightSelector
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale
import org.simpleframework.xml.Element

open class DailyInfoXml {

    @Element(name="id", required = false)
    @SerializedName("id")
    var id: String? = null

    @Element(name="enable", required = false)
    @SerializedName("enable")
    var enable: String? = null

    /**
     * Any value other than exactly "1", including null, counts as disabled.
     */
    open fun enable(): Boolean = enable == "1"

    @Element(name="title", required = false)
    @SerializedName("title")
    var title: String? = null

    @Element(name="description", required = false)
    @SerializedName("description")
    var description: String? = null

    @Element(name="icon_img_url_light", required = false)
    @SerializedName("icon_img_url_light")
    var iconImgUrlLight: String? = null

    @Element(name="icon_img_url_dark", required = false)
    @SerializedName("icon_img_url_dark")
    var iconImgUrlDark: String? = null

    @Element(name="light_icon", required = false)
    @SerializedName("light_icon")
    var lightIcon: String? = null

    @Element(name="dark_icon", required = false)
    @SerializedName("dark_icon")
    var darkIcon: String? = null

    fun getIconImgUrl(): String? = DayNightSelector(
        if (iconImgUrlLight?.isEmpty() == true) "" else iconImgUrlLight,
        if (iconImgUrlDark?.isEmpty() == true) "" else iconImgUrlDark
    ).resolve()

    @Element(name="url", required = false)
    @SerializedName("url")
    var url: String? = null

    @Element(name="display_period", required = false)
    @SerializedName("display_period")
    var displayPeriod: DisplayPeriod? = null

    fun isDisplayPeriod(): Boolean {
        displayPeriod?.let {
            val currentTime = Timestamp(System.currentTimeMillis())
            // The Locale only fixes the digits, and the date comes from the device's default time
            // zone, so this yields an eight-digit yyyyMMdd number for today.
            val stringTime = SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(currentTime)
            val longTime = stringTime.toLong()
            // Both bounds are inclusive, so a window whose end is earlier than its start never
            // matches.
            return (longTime <= it.endPeriod && it.startPeriod <= longTime)
        }
        // When there is no display_period, the card is always treated as inside its window.
        return true
    }

    /**
     * The base type never allows API access.
     */
    open fun isApiAccess(): Boolean = false
}
