/*
 * Builds five fixed My Page states and hands them to the Compose preview tooling, which renders
 * one preview per entry. Each entry pairs a member card with a successful usage state and a
 * successful menu state for the same member status, so the card and the usage area never disagree
 * within one preview. The entries differ by member status, whether the card is loading or loaded,
 * tablet layout, forced panel statuses, zeroed gauges and the fallback menu. Otherwise the shared
 * fixtures are reused unchanged.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.MyPageUsageReport

/**
 * The preview tooling creates this class itself and reads its values in list order. The list is
 * built once, when the provider is constructed, so every preview from one instance sees the same
 * fixtures.
 */
private class MyPageProvider :
    CollectionPreviewParameterProvider<MyPagePreviewParameter>(myPagePreviewParameters())

/**
 * Returns the cases in this order: a PontaPass loading card on a phone with placeholder panels; a
 * PontaPass loaded card on a tablet with panelGroups; a PontaPassLight loading card with every
 * placeholder panel forced to Error; a PontaPassLight loaded card with every panel forced to
 * Excluded; and a NonMember loaded card with zeroed gauges and fallbackMenuCategories.
 */
private fun myPagePreviewParameters(): List<MyPagePreviewParameter> {
    /**
     * The first two entries share this value so their card and usage states carry the same status.
     * Later entries pass their status inline.
     */
    val pontaPassStatus = MyPageUsageReport.MemberStatus.PontaPass
    /**
     * Status overrides use data class copy at both levels: each group is copied with a new panel
     * list in which only status changes, so the group count, panel order and all other panel
     * fields match placeholderPanelGroups. Every entry also sets its own bubble icon and text, so
     * each preview shows a different bubble.
     */
    return listOf(
        MyPagePreviewParameter(
            memberCardUiState = TabMyPageViewModel.MemberCardUiState.Loading(pontaPassStatus),
            usageUiState = TabMyPageViewModel.UsageUiState.Success(
                isTablet = false,
                memberStatus = pontaPassStatus,
                panelGroups = placeholderPanelGroups,
                bubble = TabMyPageViewModel.Bubble(
                    pontaIconId = R.drawable.mypage_ponta_icon_05,
                    text = "あんしん特典をつかいこなしていますね！"
                ),
                gauges = gauges
            ),
            menuUiState = TabMyPageViewModel.MenuUiState.Success(menuCategories)
        ),
        MyPagePreviewParameter(
            memberCardUiState = TabMyPageViewModel.MemberCardUiState.Success(
                memberStatus = pontaPassStatus,
                memberCard = memberCard
            ),
            usageUiState = TabMyPageViewModel.UsageUiState.Success(
                isTablet = true,
                memberStatus = pontaPassStatus,
                panelGroups = panelGroups,
                bubble = TabMyPageViewModel.Bubble(
                    pontaIconId = R.drawable.mypage_ponta_icon_03,
                    text = "興味のある映像作品、音楽を探してみましょう"
                ),
                gauges = gauges
            ),
            menuUiState = TabMyPageViewModel.MenuUiState.Success(menuCategories)
        ),
        MyPagePreviewParameter(
            memberCardUiState = TabMyPageViewModel.MemberCardUiState.Loading(
                memberStatus = MyPageUsageReport.MemberStatus.PontaPassLight
            ),
            usageUiState = TabMyPageViewModel.UsageUiState.Success(
                isTablet = false,
                memberStatus = MyPageUsageReport.MemberStatus.PontaPassLight,
                panelGroups = placeholderPanelGroups.map { panelGroup ->
                    panelGroup.copy(
                        panels = panelGroup.panels.map { it.copy(status = TabMyPageViewModel.Panel.Status.Error) }
                    )
                },
                bubble = TabMyPageViewModel.Bubble(
                    pontaIconId = R.drawable.mypage_ponta_icon_04,
                    text = "バランスよく特典をつかっていますね"
                ),
                gauges = gauges
            ),
            menuUiState = TabMyPageViewModel.MenuUiState.Success(menuCategories)
        ),
        MyPagePreviewParameter(
            memberCardUiState = TabMyPageViewModel.MemberCardUiState.Success(
                memberStatus = MyPageUsageReport.MemberStatus.PontaPassLight,
                memberCard = memberCard
            ),
            usageUiState = TabMyPageViewModel.UsageUiState.Success(
                isTablet = false,
                memberStatus = MyPageUsageReport.MemberStatus.PontaPassLight,
                panelGroups = placeholderPanelGroups.map { panelGroup ->
                    panelGroup.copy(
                        panels = panelGroup.panels.map { it.copy(status = TabMyPageViewModel.Panel.Status.Excluded) }
                    )
                },
                bubble = TabMyPageViewModel.Bubble(
                    pontaIconId = R.drawable.mypage_ponta_icon_01,
                    text = "Pontaパス会員に変更するともっとたくさんの特典がつかえます"
                ),
                gauges = gauges
            ),
            menuUiState = TabMyPageViewModel.MenuUiState.Success(menuCategories)
        ),
        MyPagePreviewParameter(
            memberCardUiState = TabMyPageViewModel.MemberCardUiState.Success(
                memberStatus = MyPageUsageReport.MemberStatus.NonMember,
                memberCard = memberCard
            ),
            usageUiState = TabMyPageViewModel.UsageUiState.Success(
                isTablet = false,
                memberStatus = MyPageUsageReport.MemberStatus.NonMember,
                panelGroups = placeholderPanelGroups,
                bubble = TabMyPageViewModel.Bubble(
                    pontaIconId = R.drawable.mypage_ponta_icon_01,
                    text = "特典を使ってみましょう"
                ),
                gauges = gauges.map {
                    // Only the value is zeroed; every other gauge field keeps the shared
                    // values.
                    it.copy(value = 0)
                }
            ),
            menuUiState = TabMyPageViewModel.MenuUiState.Success(fallbackMenuCategories)
        ),
    )
}
