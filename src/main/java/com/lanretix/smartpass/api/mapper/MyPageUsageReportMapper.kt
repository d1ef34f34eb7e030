/*
 * Builds the usage-report domain model from the API response: bubble contents and member patterns,
 * gauges with per-status maximums, and panel groups with their panels. Where
 * NoSuchElementException is caught, an unmatched code drops only the item around the failing
 * lookup, not the whole report. Colours and image URLs are copied as light/dark pairs. Gauges and
 * panel groups themselves are never filtered, only their nested lists.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.MyPageUsageReportResponse
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.MyPageUsageReport
import java.util.NoSuchElementException

/**
 * Implementing the function type lets the object be passed wherever a response-to-report transform
 * is expected.
 */
object MyPageUsageReportMapper : (MyPageUsageReportResponse) -> MyPageUsageReport {

    /**
     * APIのレスポンスデータをドメインモデルに変換します。
     * @param response APIレスポンス
     * @return 変換されたドメインモデル
     */
    @JvmStatic
    fun toMyPageUsageReport(response: MyPageUsageReportResponse): MyPageUsageReport {
        // Only NoSuchElementException is caught, and only around individual list items; any other
        // exception, or one raised outside those items, propagates out of this call.
        return MyPageUsageReport(
            bubble = MyPageUsageReport.Bubble(
                contents = response.bubble.contents.mapNotNullTo(ArrayList()) { contentResponse ->
                    try {
                        MyPageUsageReport.Content(
                            bubbleId = contentResponse.bubbleId,
                            text = contentResponse.text,
                            icon = MyPageUsageReport.Content.Icon.entries.first {
                                // first throws NoSuchElementException when no Icon value equals
                                // the response code, and the catch below turns that into a dropped
                                // content item.
                                it.value == contentResponse.icon
                            }
                        )
                    } catch (e: NoSuchElementException) {
                        null
                    }
                },
                gaugeIds = response.bubble.gaugeIds,
                memberPatterns = response.bubble.memberPatterns.mapNotNullTo(ArrayList()) { patternResponse ->
                    try {
                        // A pattern entry is dropped as a whole when fromValue throws
                        // NoSuchElementException for its member status; its inner patterns are
                        // copied without checks.
                        MyPageUsageReport.MemberBubblePattern(
                            memberStatus = MyPageUsageReport.MemberStatus.fromValue(patternResponse.memberStatus),
                            patterns = patternResponse.patterns.mapTo(ArrayList()) {
                                MyPageUsageReport.BubblePattern(
                                    patternId = it.patternId,
                                    bubbleIds = it.bubbleIds
                                )
                            }
                        )
                    } catch (e: NoSuchElementException) {
                        null
                    }
                }
            ),
            gauges = response.gauges.map { gaugeResponse ->
                MyPageUsageReport.Gauge(
                    gaugeId = gaugeResponse.gaugeId,
                    panelGroupId = gaugeResponse.panelGroupId,
                    titleColor = MyPageUsageReport.ColorCode(
                        light = gaugeResponse.titleColor.light,
                        dark = gaugeResponse.titleColor.dark
                    ),
                    disableTitleColor = MyPageUsageReport.ColorCode(
                        light = gaugeResponse.disableTitleColor.light,
                        dark = gaugeResponse.disableTitleColor.dark
                    ),
                    denominators = gaugeResponse.denominators.mapNotNull {
                        // Denominators become a status-to-maximum map: pairs whose status lookup
                        // throws are skipped, LinkedHashMap keeps response order, and a repeated
                        // status keeps the later maxValue, so [(A,10),(unknown,5),(A,20)] gives
                        // {A=20}.
                        try {
                            MyPageUsageReport.MemberStatus.fromValue(it.memberStatus) to it.maxValue
                        } catch (e: NoSuchElementException) {
                            null
                        }
                    }.associateTo(LinkedHashMap()) { it },
                    iconUrl = ImageUrl(
                        light = gaugeResponse.iconUrl.light,
                        dark = gaugeResponse.iconUrl.dark
                    ),
                    disableIconUrl = ImageUrl(
                        light = gaugeResponse.disableIconUrl.light,
                        dark = gaugeResponse.disableIconUrl.dark
                    ),
                    gaugeForeColor = MyPageUsageReport.ColorCode(
                        light = gaugeResponse.gaugeForeColor.light,
                        dark = gaugeResponse.gaugeForeColor.dark
                    ),
                    gaugeBackColor = MyPageUsageReport.ColorCode(
                        light = gaugeResponse.gaugeBackColor.light,
                        dark = gaugeResponse.gaugeBackColor.dark
                    ),
                    gaugeBackBoundsColor = MyPageUsageReport.ColorCode(
                        light = gaugeResponse.gaugeBackBoundsColor.light,
                        dark = gaugeResponse.gaugeBackBoundsColor.dark
                    )
                )
            },
            panelGroups = response.panelGroups.map { panelGroupResponse ->
                MyPageUsageReport.PanelGroup(
                    panelGroupId = panelGroupResponse.panelGroupId,
                    panelGroupTitle = panelGroupResponse.panelGroupTitle,
                    panelGroupColor = panelGroupResponse.panelGroupColor?.let {
                        // A missing group colour stays null rather than dropping the group.
                        MyPageUsageReport.ColorCode(
                            light = it.light,
                            dark = it.dark
                        )
                    },
                    panels = panelGroupResponse.panels.mapNotNull { panelResponse ->
                        try {
                            // A panel whose functionId matches no FunctionType is dropped by the
                            // outer catch. Failures in its contents or usable statuses are caught
                            // by their own inner handlers, so they remove only that element and
                            // the panel survives.
                            MyPageUsageReport.Panel(
                                panelId = panelResponse.panelId,
                                fromVersion = panelResponse.fromVersion,
                                toVersion = panelResponse.toVersion,
                                functionType = MyPageUsageReport.Panel.FunctionType.entries
                                    .first { it.functionId == panelResponse.functionId },
                                iconUrl = ImageUrl(
                                    light = panelResponse.iconUrl.light,
                                    dark = panelResponse.iconUrl.dark
                                ),
                                panelContents = panelResponse.panelContents.mapNotNullTo(ArrayList()) { contentResponse ->
                                    try {
                                        // An unknown content status drops just this content entry.
                                        MyPageUsageReport.PanelContent(
                                            status = MyPageUsageReport.PanelContent.Status.entries
                                                .first { it.value == contentResponse.status },
                                            text = contentResponse.text,
                                            subText = contentResponse.subText,
                                            buttonTitle = contentResponse.buttonTitle,
                                            url = contentResponse.url,
                                        )
                                    } catch (e: NoSuchElementException) {
                                        null
                                    }
                                },
                                usableMemberStatus = panelResponse.usableMemberStatus.mapNotNullTo(ArrayList()) {
                                    // Each usable status is resolved on its own, so unknown values
                                    // are filtered out one by one; for example, three codes with
                                    // one unknown give a two-element list.
                                    try {
                                        MyPageUsageReport.MemberStatus.fromValue(it)
                                    } catch (e: NoSuchElementException) {
                                        null
                                    }
                                }
                            )
                        } catch (e: NoSuchElementException) {
                            null
                        }
                    }
                )
            }
        )
    }

    override fun invoke(response: MyPageUsageReportResponse): MyPageUsageReport {
        return toMyPageUsageReport(response)
    }
}
