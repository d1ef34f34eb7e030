/*
 * Groups a member-card state with successful usage and menu states into one preview parameter.
 */
package com.lanretix.smartpass.ui.mypage

internal data class MyPagePreviewParameter(
    val memberCardUiState: TabMyPageViewModel.MemberCardUiState,
    val usageUiState: TabMyPageViewModel.UsageUiState.Success,
    val menuUiState: TabMyPageViewModel.MenuUiState.Success
)
