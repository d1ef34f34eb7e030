/*
 * Supplies four successful usage states to the Compose preview tooling so the speech bubble and
 * the gauges can be checked on their own. Panel groups are empty in every case. The cases differ
 * by member status, bubble icon and text, whether the interest year is visible, and how each
 * gauge's point fields are overridden from the shared usageGauges.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.MyPageUsageReport

/**
 * Each list element becomes one rendered preview.
 */
private class MyPageUsageBubbleAndGaugeProvider :
    CollectionPreviewParameterProvider<TabMyPageViewModel.UsageUiState.Success>(usageBubbleAndGaugeSuccesses())

/**
 * Order: PontaPass unchanged, PontaPass with the interest year shown, PontaPassLight, then
 * NonMember.
 */
private fun usageBubbleAndGaugeSuccesses(): List<TabMyPageViewModel.UsageUiState.Success> {
    return listOf(
        TabMyPageViewModel.UsageUiState.Success(
            isInterestYearVisible = false,
            memberStatus = MyPageUsageReport.MemberStatus.PontaPass,
            panelGroups = emptyList(),
            bubble = TabMyPageViewModel.Bubble(
                resId = R.drawable.mypage_ponta_icon_05,
                label = "あんしん特典をつかいこなしていますね！"
            ),
            gauges = usageGauges
        ),

        TabMyPageViewModel.UsageUiState.Success(
            isInterestYearVisible = true,
            memberStatus = MyPageUsageReport.MemberStatus.PontaPass,
            panelGroups = emptyList(),
            bubble = TabMyPageViewModel.Bubble(
                resId = R.drawable.mypage_ponta_icon_03,
                label = "興味のある映像作品、音楽を探してみましょう"
            ),
            gauges = usageGauges.map {
                // previousPoint takes each gauge's own point, so both readings are equal in every
                // gauge.
                it.copy(previousPoint = it.point)
            }
        ),

        TabMyPageViewModel.UsageUiState.Success(
            isInterestYearVisible = false,
            memberStatus = MyPageUsageReport.MemberStatus.PontaPassLight,
            panelGroups = emptyList(),
            bubble = TabMyPageViewModel.Bubble(
                resId = R.drawable.mypage_ponta_icon_04,
                label = "バランスよく特典をつかっていますね"
            ),
            gauges = usageGauges.map {
                // Only previousPoint is zeroed; the other gauge fields keep the shared values.
                it.copy(previousPoint = 0)
            }
        ),

        TabMyPageViewModel.UsageUiState.Success(
            isInterestYearVisible = false,
            memberStatus = MyPageUsageReport.MemberStatus.NonMember,
            panelGroups = emptyList(),
            bubble = TabMyPageViewModel.Bubble(
                resId = R.drawable.mypage_ponta_icon_01,
                label = "Pontaパス会員に変更するともっとたくさんの特典がつかえます"
            ),
            gauges = usageGauges.map {
                // Only currentPoint is zeroed here, the counterpart of the previous case.
                it.copy(currentPoint = 0)
            }
        ),
    )
}
