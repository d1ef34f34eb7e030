/*
 * Responds to the help button and to dialog dismissal on the course selection screen by updating
 * the select view model's state or event flows.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import kotlinx.coroutines.flow.update

/**
 * コース選択画面のコールバック（TabPickableCouponSelectFragment）。返り値なし。
 *
 * kind 0 → ヘルプ: URL があれば WebView 表示、なければチュートリアル表示
 * それ以外 → ダイアログを閉じる
 */
class CouponSelectClickHandler(
    private val fragment: TabPickableCouponSelectFragment,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                fragment.viewModel.let { viewModel ->
                    val url = viewModel.uiState.value.helpLinkUrl
                    // Null and empty URLs are treated alike: both open the tutorial dialog instead
                    // of a web view.
                    if (url.isNullOrEmpty()) {
                        viewModel.uiStateFlow.update { it.copy(isOpenTutorialDialog = true) }
                    } else {
                        // The ShowWebView event is appended to the list in eventsFlow, and update
                        // re-runs the lambda if another writer changes the flow first.
                        viewModel.eventsFlow.update { old ->
                            old + PickableCouponSelectViewModel.UiEvent.ShowWebView(url)
                        }
                    }
                }
            }

            else -> {
                // Clearing dialog removes the confirmation dialog that CouponCourseClickHandler
                // sets, and all other state is kept.
                fragment.viewModel.uiStateFlow.update {
                    it.copy(
                        dialog = null,
                    )
                }
            }
        }
    }
}
