/*
 * Defines the JSON shape of a usage report as kotlinx.serialization data classes that hold data
 * but do no work of their own. The root holds one bubble, a list of gauges and a list of panel
 * groups, and each panel group nests panels with content entries. Entries point to each other only
 * through integer ids, so the reader of the decoded object must do any matching.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MyPageUsageReportResponse(
    val bubble: Bubble,
    val gauges: List<Gauge>,
    @SerialName("panel_groups") val panelGroups: List<PanelGroup>,
) {
    @Serializable
    data class Bubble(
        val contents: List<Content>,
        @SerialName("gauge_ids") val gaugeIds: List<Int>,
        @SerialName("member_patterns") val memberPatterns: List<MemberBubblePattern>,
    )

    @Serializable
    data class Content(
        @SerialName("bubble_id") val bubbleId: Int,
        val text: String,
        val icon: String,
    )

    @Serializable
    data class Gauge(
        @SerialName("gauge_id") val gaugeId: Int,
        @SerialName("panel_group_id") val panelGroupId: Int,
        @SerialName("title_color") val titleColor: ColorCode,
        @SerialName("disable_title_color") val disableTitleColor: ColorCode,
        val denominators: List<Denominator>,
        @SerialName("icon_url") val iconUrl: ImageUrl,
        @SerialName("disable_icon_url") val disableIconUrl: ImageUrl,
        @SerialName("gauge_fore_color") val gaugeForeColor: ColorCode,
        @SerialName("gauge_back_color") val gaugeBackColor: ColorCode,
        @SerialName("gauge_back_bounds_color") val gaugeBackBoundsColor: ColorCode,
    )

    /**
     * Each entry pairs one member status with a maximum, so a gauge can hold a different maximum
     * for each status. An empty list carries no maximum.
     */
    @Serializable
    data class Denominator(
        @SerialName("member_status") val memberStatus: Int,
        @SerialName("max_value") val maxValue: Int,
    )

    @Serializable
    data class MemberBubblePattern(
        @SerialName("member_status") val memberStatus: Int,
        val patterns: List<BubblePattern>,
    )

    @Serializable
    data class BubblePattern(
        @SerialName("pattern_id") val patternId: Int,
        @SerialName("bubble_ids") val bubbleIds: List<Int>,
    )

    /**
     * panelGroupColor is the only nullable color in the model, so JSON null is accepted here where
     * a ColorCode elsewhere would fail.
     */
    @Serializable
    data class PanelGroup(
        @SerialName("panel_group_id") val panelGroupId: Int,
        @SerialName("panel_group_title") val panelGroupTitle: String,
        @SerialName("panel_group_color") val panelGroupColor: ColorCode?,
        val panels: List<Panel>,
    )

    @Serializable
    data class Panel(
        @SerialName("panel_id") val panelId: Int,
        @SerialName("from_version") val fromVersion: String?,
        @SerialName("to_version") val toVersion: String?,
        @SerialName("function_id") val functionId: Int,
        @SerialName("icon_url") val iconUrl: ImageUrl,
        @SerialName("panel_contents") val panelContents: List<PanelContent>,
        @SerialName("usable_member_status") val usableMemberStatus: List<Int>,
    )

    /**
     * Only status must be a string here. The text, sub text, button title and url fields may each
     * be null.
     */
    @Serializable
    data class PanelContent(
        val status: String,
        val text: String?,
        @SerialName("sub_text") val subText: String?,
        @SerialName("button_title") val buttonTitle: String?,
        val url: String?,
    )

    /**
     * ImageUrl and ColorCode have the same shape, with one string for light appearance and one for
     * dark.
     */
    @Serializable
    data class ImageUrl(
        val light: String,
        val dark: String,
    )

    @Serializable
    data class ColorCode(
        val light: String,
        val dark: String,
    )
}
