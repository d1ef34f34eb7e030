package com.lanretix.smartpass.ui.mypage

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.smartpass.core.model.MyPageUsageReport

/**
 * Preview states for the usage section, each rendered as its own preview. The first two differ in
 * the leading flag and the panel groups. The third reuses the second set of groups with a null
 * color code. The last two set every panel to Error for PontaPassLight and to Excluded for
 * NonMember. All of them share previewBubble and an empty list.
 */
private class MyPageUsageProvider :
    CollectionPreviewParameterProvider<TabMyPageViewModel.UsageUiState.Success>(
        collection = listOf(
            TabMyPageViewModel.UsageUiState.Success(
                false,
                MyPageUsageReport.MemberStatus.PontaPass,
                previewBubble,
                emptyList(),
                previewPanelGroups,
            ),
            TabMyPageViewModel.UsageUiState.Success(
                true,
                MyPageUsageReport.MemberStatus.PontaPass,
                previewBubble,
                emptyList(),
                otherPreviewPanelGroups,
            ),
            // Same groups without a color code
            TabMyPageViewModel.UsageUiState.Success(
                false,
                MyPageUsageReport.MemberStatus.PontaPass,
                previewBubble,
                emptyList(),
                otherPreviewPanelGroups.map { group ->
                    TabMyPageViewModel.PanelGroup(group.id, group.title, null, group.panels)
                },
            ),
            TabMyPageViewModel.UsageUiState.Success(
                false,
                MyPageUsageReport.MemberStatus.PontaPassLight,
                previewBubble,
                emptyList(),
                previewPanelGroups.map { group ->
                    TabMyPageViewModel.PanelGroup(
                        group.id,
                        group.title,
                        group.colorCode,
                        group.panels.map { panel ->
                            TabMyPageViewModel.Panel.withStatus(panel, TabMyPageViewModel.Panel.Status.Error)
                        },
                    )
                },
            ),
            TabMyPageViewModel.UsageUiState.Success(
                false,
                MyPageUsageReport.MemberStatus.NonMember,
                previewBubble,
                emptyList(),
                previewPanelGroups.map { group ->
                    TabMyPageViewModel.PanelGroup(
                        group.id,
                        group.title,
                        group.colorCode,
                        group.panels.map { panel ->
                            TabMyPageViewModel.Panel.withStatus(panel, TabMyPageViewModel.Panel.Status.Excluded)
                        },
                    )
                },
            ),
        ),
    )
