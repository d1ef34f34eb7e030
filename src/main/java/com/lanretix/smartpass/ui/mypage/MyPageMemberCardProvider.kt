/*
 * Supplies a fixed list of member-card UI states for Compose previews, one preview per entry. The
 * first three entries are Loading states, one for each member status. The rest are Success states
 * that pair a status with a MemberCard. PontaPass and PontaPassLight each appear twice, once with
 * the linked flag on and once with it off. The Light entries carry a null point, and NonMember
 * carries a point with display turned off.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.MemberCard
import com.lanretix.smartpass.ui.mypage.TabMyPageViewModel.MemberCardUiState

/**
 * CollectionPreviewParameterProvider exposes this list as its values in the same order. Reordering
 * or adding entries therefore changes which previews are rendered and in what order. Because the
 * class is private, only code in this file can name it.
 */
private class MyPageMemberCardProvider : CollectionPreviewParameterProvider<MemberCardUiState>(
    listOf(
        // Ponta Pass
        MemberCardUiState.Loading(MyPageUsageReport.MemberStatus.PontaPass),
        // Ponta Pass Light
        MemberCardUiState.Loading(MyPageUsageReport.MemberStatus.PontaPassLight),
        // Non Member
        MemberCardUiState.Loading(MyPageUsageReport.MemberStatus.NonMember),
        // Ponta Pass
        MemberCardUiState.Success(
            MyPageUsageReport.MemberStatus.PontaPass,
            MemberCard(
                isPointDisplayed = true,
                point = 999999,
                isLinkedPonta = true,
            )
        ),
        // Ponta Pass
        MemberCardUiState.Success(
            MyPageUsageReport.MemberStatus.PontaPass,
            MemberCard(
                isPointDisplayed = true,
                point = 999999,
                isLinkedPonta = false,
            )
        ),
        // Ponta Pass Light
        MemberCardUiState.Success(
            MyPageUsageReport.MemberStatus.PontaPassLight,
            MemberCard(
                isPointDisplayed = false,
                point = null,
                isLinkedPonta = true,
            )
        ),
        // Ponta Pass Light
        MemberCardUiState.Success(
            MyPageUsageReport.MemberStatus.PontaPassLight,
            MemberCard(
                isPointDisplayed = false,
                point = null,
                isLinkedPonta = false,
            )
        ),
        // NonMember
        MemberCardUiState.Success(
            MyPageUsageReport.MemberStatus.NonMember,
            MemberCard(
                isPointDisplayed = false,
                point = 999999,
                isLinkedPonta = false,
            )
        ),
    )
)
