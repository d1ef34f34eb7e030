/*
 * Builds the My Page usage screen state from a usage report. It fetches the report, builds every
 * panel concurrently, groups the panels, sums each group into a gauge, then picks a bubble message
 * from the gauge states. Panels feed gauges and gauges feed the bubble, so these steps must run in
 * this order. All results go to mutableUsageState, which moves from Initial to Loading only on the
 * first load. It becomes Error when no report arrives and otherwise ends in one Success holding
 * the tablet flag, member status, bubble, gauges and panel groups.
 */
package com.lanretix.smartpass.ui.mypage

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.MyPageUsageReport
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlin.random.Random

/**
 * isRefresh goes to the report fetch and to the boost panel builder as forceRefresh. myPageType
 * decides which panels are usable, each gauge's maximum and which bubble pattern set applies.
 */
internal suspend fun TabMyPageViewModel.loadUsage(
    myPageType: MyPageUsageReport.MemberStatus,
    isRefresh: Boolean
) {
    val state = mutableUsageState
    // Later calls skip Loading, so a screen already showing Success or Error keeps that state
    // while the report is fetched.
    if (state.value is TabMyPageViewModel.UsageUiState.Initial) {
        state.value = TabMyPageViewModel.UsageUiState.Loading
    }
    val report = getMyPageUsageReport(isRefresh)
    // A missing report replaces any previous state with Error, even a Success already on screen,
    // and nothing below runs.
    if (report == null) {
        state.value = TabMyPageViewModel.UsageUiState.Error
        return
    } else {
        val prev = state.value
        if (prev is TabMyPageViewModel.UsageUiState.Success) {
            // Reset the gauge values before the new report is applied
            state.value = TabMyPageViewModel.UsageUiState.Success(
                isTablet = prev.isTablet,
                memberStatus = prev.memberStatus,
                bubble = prev.bubble,
                gauges = prev.gauges.map { it.copy(value = 0) },
                panelGroups = prev.panelGroups
            )
        }
    }

    // Each panel becomes its own async child in this scope, and awaitAll returns the results in
    // flatMap order, group by group. If any builder throws, the scope cancels the other children
    // and the exception leaves loadUsage without a further state update.
    val panelGroupsData = coroutineScope {
        report.panelGroups.flatMap { group ->
            group.panels.map { panel ->
                async {
                    // Every branch yields either a panel or null, and a null simply drops that
                    // panel from its group.
                    when (panel.functionType) {
                        MyPageUsageReport.Panel.FunctionType.Coupon -> getFavoriteCouponPanel(
                            memberStatus = myPageType,
                            panelGroup = group,
                            panel = panel,
                        )

                        MyPageUsageReport.Panel.FunctionType.PontaPassBoost -> getPontaPassBoostPanel(
                            memberStatus = myPageType,
                            panel = panel,
                            panelGroup = group,
                            forceRefresh = isRefresh,
                        )

                        MyPageUsageReport.Panel.FunctionType.DataBackup -> getDataBackupPanel(
                            memberStatus = myPageType,
                            panelGroup = group,
                            panel = panel,
                        )

                        MyPageUsageReport.Panel.FunctionType.VirusBlock -> getVirusBlockPanel(
                            memberStatus = myPageType,
                            panelGroup = group,
                            panel = panel,
                        )

                        MyPageUsageReport.Panel.FunctionType.RepairSupport -> getRepairSupportPanel(
                            memberStatus = myPageType,
                            panelGroup = group,
                            panel = panel,
                        )

                        MyPageUsageReport.Panel.FunctionType.Music -> {
                            // Members listed in usableMemberStatus get a counted panel, and all
                            // other members get an Excluded panel without a display value.
                            if (panel.usableMemberStatus.contains(myPageType)) {
                                // The displayed count is capped at 999
                                val count = minOf(999L, appPreferences.getMusicUsageCount())
                                // The Used content is picked for a count above 0 and NoUse
                                // otherwise, and the panel is dropped if the report lacks that
                                // content. For example, a stored count of 1500 shows "999" and
                                // adds 999 to its gauge, while a count of 0 shows "0" with NoUse
                                // status.
                                val content = panel.panelContents.find {
                                    it.status == if (count > 0) {
                                        MyPageUsageReport.PanelContent.Status.Used
                                    } else {
                                        MyPageUsageReport.PanelContent.Status.NoUse
                                    }
                                }
                                if (content != null) {
                                    createPanel(
                                        panelGroup = group,
                                        panel = panel,
                                        content = content,
                                        status = if (count > 0) {
                                            TabMyPageViewModel.Panel.Status.Used
                                        } else {
                                            TabMyPageViewModel.Panel.Status.NoUse
                                        },
                                        displayValue = listOf(count.toString()),
                                        gaugeValue = count.toInt(),
                                    )
                                } else {
                                    null
                                }
                            } else {
                                // An Excluded panel reuses the NoUse content, and without one the
                                // panel is dropped.
                                val content = panel.panelContents.find {
                                    it.status == MyPageUsageReport.PanelContent.Status.NoUse
                                }
                                if (content != null) {
                                    createPanelWithoutDisplayValue(
                                        panelGroup = group,
                                        panel = panel,
                                        content = content,
                                        status = TabMyPageViewModel.Panel.Status.Excluded,
                                    )
                                } else {
                                    null
                                }
                            }
                        }

                        // Follows the same rules as Music, but reads the stored video usage count
                        // instead.
                        MyPageUsageReport.Panel.FunctionType.Video -> {
                            if (panel.usableMemberStatus.contains(myPageType)) {
                                // The displayed count is capped at 999
                                val count = minOf(999L, appPreferences.getVideoUsageCount())
                                val content = panel.panelContents.find {
                                    it.status == if (count > 0) {
                                        MyPageUsageReport.PanelContent.Status.Used
                                    } else {
                                        MyPageUsageReport.PanelContent.Status.NoUse
                                    }
                                }
                                if (content != null) {
                                    createPanel(
                                        panelGroup = group,
                                        panel = panel,
                                        content = content,
                                        status = if (count > 0) {
                                            TabMyPageViewModel.Panel.Status.Used
                                        } else {
                                            TabMyPageViewModel.Panel.Status.NoUse
                                        },
                                        displayValue = listOf(count.toString()),
                                        gaugeValue = count.toInt(),
                                    )
                                } else {
                                    null
                                }
                            } else {
                                val content = panel.panelContents.find {
                                    it.status == MyPageUsageReport.PanelContent.Status.NoUse
                                }
                                if (content != null) {
                                    createPanelWithoutDisplayValue(
                                        panelGroup = group,
                                        panel = panel,
                                        content = content,
                                        status = TabMyPageViewModel.Panel.Status.Excluded,
                                    )
                                } else {
                                    null
                                }
                            }
                        }
                        // Function types the report may carry without a panel here (spam block,
                        // weather, navi) show nothing.
                        else -> null
                    }
                }
            }
        }.awaitAll()
    }

    // Every report group is kept in report order even when none of its panels survived, so a
    // group's panel list may be empty.
    val panelGroups =
        report.panelGroups.map { group ->
            TabMyPageViewModel.PanelGroup(
                panelGroupId = group.panelGroupId,
                panelGroupTitle = group.panelGroupTitle,
                panelGroupColor = group.panelGroupColor,
                panels = panelGroupsData.filterNotNull().filter { it.panelGroupId == group.panelGroupId }
            )
        }

    val gauges = mutableListOf<TabMyPageViewModel.Gauge>()
    // A gauge is built only when its panelGroupId names a report group, and gauges pointing
    // anywhere else are dropped. Its value is the sum of the group's panel gauge values. Its
    // maximum comes from denominators for the current member status, or 0 when the entry is absent
    // or not an Int. The last argument is true when at least one panel in the group is not
    // Excluded.
    report.gauges.forEach { gauge ->
        panelGroups.find { it.panelGroupId == gauge.panelGroupId }?.let { group ->
            gauges += TabMyPageViewModel.Gauge(
                gauge.gaugeId,
                gauge.panelGroupId,
                gauge.titleColor,
                gauge.disableTitleColor,
                gauge.iconUrl,
                gauge.disableIconUrl,
                gauge.gaugeForeColor,
                gauge.gaugeBackColor,
                gauge.gaugeBackBoundsColor,
                group.panelGroupTitle,
                group.panels.sumOf { it.gaugeValue },
                gauge.denominators[myPageType] as? Int ?: 0,
                group.panels.count { it.status != TabMyPageViewModel.Panel.Status.Excluded } > 0
            )
        }
    }

    val isTabletDevice = AppRepository.isTablet
    val bubbleData = report.bubble
    // Each gauge gives one base-3 digit: 0 = not used, 1 = used, 2 = reached its maximum
    val gaugeStates = bubbleData.gaugeIds.map { gaugeId ->
        val target = gauges.find { it.gaugeId == gaugeId }
        // A gauge id with no built gauge, or a value of 0, gives 0. With a maximum of 0, any
        // nonzero value counts as having reached the maximum.
        if (target != null && target.value != 0) {
            if (target.value >= target.max) 2 else 1
        } else {
            0
        }
    }
    // The first gauge in gaugeIds is the most significant digit. For example, states [1, 2, 0]
    // reverse to [0, 2, 1] and give 0*1 + 2*3 + 1*9 + 1 = 16, and n gauges give ids from 1 to 3^n.
    val patternId = gaugeStates.reversed().mapIndexed { index, gaugeState ->
        var weight = 1
        repeat(index) { weight *= 3 }
        gaugeState * weight
    }.sum() + 1
    // If there are no patterns for this member status, or no pattern with this id, contentIds
    // stays empty. Bubble ids with no matching content are skipped.
    val patterns = bubbleData.memberPatterns.find { it.memberStatus == myPageType }?.patterns ?: emptyList()
    val contentIds = patterns.find { it.patternId == patternId }?.bubbleIds ?: emptyList()
    val contents = contentIds.mapNotNull { contentId ->
        bubbleData.contents.find { it.bubbleId == contentId }
    }
    // One matched content is chosen uniformly at random, so the same report can show a different
    // message on each load. Each icon enum value maps to its own fixed id.
    val bubble = if (contents.isNotEmpty()) {
        val content = contents[Random.nextInt(contents.size)]
        val iconResId = when (content.icon) {
            MyPageUsageReport.Content.Icon.Icon01 -> 2131231787
            MyPageUsageReport.Content.Icon.Icon02 -> 2131231788
            MyPageUsageReport.Content.Icon.Icon03 -> 2131231789
            MyPageUsageReport.Content.Icon.Icon04 -> 2131231790
            MyPageUsageReport.Content.Icon.Icon05 -> 2131231791
            MyPageUsageReport.Content.Icon.Icon06 -> 2131231792
            MyPageUsageReport.Content.Icon.Icon07 -> 2131231793
        }
        TabMyPageViewModel.Bubble(iconResId, content.text)
    } else {
        // When nothing matched, the fallback pairs the same id used for Icon01 with a fixed string
        // from the context.
        TabMyPageViewModel.Bubble(2131231787, context.getString(2131952519))
    }
    // This final Success replaces the zeroed copy set above, which carried over the previous
    // bubble and panel groups.
    state.value = TabMyPageViewModel.UsageUiState.Success(
        isTabletDevice,
        myPageType,
        bubble,
        gauges,
        panelGroups
    )
}
