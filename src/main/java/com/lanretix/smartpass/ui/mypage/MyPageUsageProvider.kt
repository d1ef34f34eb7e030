package com.lanretix.smartpass.ui.mypage

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.smartpass.core.model.MyPageUsageReport

/**
 * Preview states for the usage section, each rendered as its own preview. The first two differ in
 * the leading flag and the panel groups. The third reuses the second set of groups with a null
 * color code. The last two set every panel to Error for PontaPassLight and to Excluded for
 * NonMember. All of them share pontaBubble and an empty list.
 */
private class MyPageUsageProvider :
    CollectionPreviewParameterProvider<TabMyPageViewModel.UsageUiState.Success>(
        collection = listOf(
            TabMyPageViewModel.UsageUiState.Success(
                false,
                MyPageUsageReport.MemberStatus.PontaPass,
                pontaBubble,
                emptyList(),
                sampleUsedPanelGroups,
            ),
            TabMyPageViewModel.UsageUiState.Success(
                true,
                MyPageUsageReport.MemberStatus.PontaPass,
                pontaBubble,
                emptyList(),
                sampleNoUsePanelGroups,
            ),
            // Same groups without a color code
            TabMyPageViewModel.UsageUiState.Success(
                false,
                MyPageUsageReport.MemberStatus.PontaPass,
                pontaBubble,
                emptyList(),
                sampleNoUsePanelGroups.map { group ->
                    TabMyPageViewModel.PanelGroup(group.panelGroupId, group.panelGroupTitle, null, group.panels)
                },
            ),
            TabMyPageViewModel.UsageUiState.Success(
                false,
                MyPageUsageReport.MemberStatus.PontaPassLight,
                pontaBubble,
                emptyList(),
                sampleUsedPanelGroups.map { group ->
                    TabMyPageViewModel.PanelGroup(
                        group.panelGroupId,
                        group.panelGroupTitle,
                        group.panelGroupColor,
                        group.panels.map { panel ->
                            panel.copy(status = TabMyPageViewModel.Panel.Status.Error)
                        },
                    )
                },
            ),
            TabMyPageViewModel.UsageUiState.Success(
                false,
                MyPageUsageReport.MemberStatus.NonMember,
                pontaBubble,
                emptyList(),
                sampleUsedPanelGroups.map { group ->
                    TabMyPageViewModel.PanelGroup(
                        group.panelGroupId,
                        group.panelGroupTitle,
                        group.panelGroupColor,
                        group.panels.map { panel ->
                            panel.copy(status = TabMyPageViewModel.Panel.Status.Excluded)
                        },
                    )
                },
            ),
        ),
    )
