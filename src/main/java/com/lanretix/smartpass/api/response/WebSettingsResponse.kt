/*
 * Describes the JSON reply holding web settings, decoded with kotlinx.serialization: a top-level
 * "settings" object splits into UI changes and action changes. Snake_case JSON keys map to
 * camelCase properties through SerialName.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebSettingsResponse(
    val settings: SettingsResponse
) {
    /**
     * Neither property has a default, so decoding fails if modify_ui or modify_action is missing.
     */
    @Serializable
    data class SettingsResponse(
        @SerialName("modify_ui")
        val modifyUi: ModifyUiResponse,
        @SerialName("modify_action")
        val modifyAction: ModifyActionResponse
    )
    /**
     * Every key here is required; only hide_sidemenu is an object split by device type rather than
     * a flat string list.
     */
    @Serializable
    data class ModifyUiResponse(
        @SerialName("hide_header")
        val hideHeader: List<String>,
        @SerialName("hide_footer")
        val hideFooter: List<String>,
        @SerialName("hide_sidemenu")
        val hideSideMenu: DeviceTypeResponse,
        @SerialName("keep_screen_on")
        val keepScreenOn: List<String>,
        @SerialName("allow_landscape")
        val allowLandscape: List<String>,
    )
    @Serializable
    data class ModifyActionResponse(
        @SerialName("launch_browser")
        val launchBrowser: List<String>,
        @SerialName("disable_pull_to_refresh")
        val disablePullToRefresh: List<String>,
        @SerialName("miniapp_secondview")
        val miniAppSecondView: List<String>,
        @SerialName("disable_screenshot")
        val disableScreenshot: List<String>,
        @SerialName("allow_web_events")
        val allowWebEvents: List<String>,
    )

    /**
     * Both phone and tablet must be present, even when empty.
     */
    @Serializable
    data class DeviceTypeResponse(
        val phone: List<String>,
        val tablet: List<String>
    )
}
