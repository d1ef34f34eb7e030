/*
 * Builds the coupon detail LazyColumn from one UiState snapshot, adding the title, the list
 * header, one entry per coupon period group, the notes and the description in that order. Each
 * fixed entry gets a constant key and content type, while group entries are keyed by their index
 * through PickableCouponItemKeyFactory(0). The private helpers wrap each composable in an item
 * content lambda that captures the uiState, headerSpacing and viewModel given to the constructor.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import kotlin.jvm.functions.Function1

/**
 * クーポン詳細画面の LazyColumn の項目を組み立てるラムダ。
 */
class PickableCouponLazyListBuilder(
    val uiState: PickableCouponDetailViewModel.UiState,
    val headerSpacing: Float,
    val viewModel: PickableCouponDetailViewModel,
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        // タイトル
        scope.item(
            key = "title",
            contentType = "title",
            content = titleContent(uiState),
        )

        // 見出し
        scope.item(
            key = "coupon_list_header",
            contentType = "coupon_list_header",
            content = couponListHeaderContent(headerSpacing),
        )

        // クーポンリスト
        val groups = when (val list = uiState.couponPeriodGroups) {
            is PickableCouponDetailViewModel.UiState.CouponPeriodGroups.Loading -> emptyList()
            is PickableCouponDetailViewModel.UiState.CouponPeriodGroups.Loaded -> list.groups
        }

        // While groups are Loading, no group items are emitted, so the header is followed directly
        // by the notes. Keys are built from the index: for example, the third group gets
        // "coupon_list_2", so a group that moves position gets a different key.
        scope.itemsIndexed(
            items = groups,
            key = PickableCouponItemKeyFactory(0),
            itemContent = couponPeriodGroupItem(uiState, headerSpacing, viewModel),
        )

        // 注意書き
        scope.item(
            key = "notes",
            contentType = "notes",
            content = notesContent(headerSpacing),
        )

        // 説明
        scope.item(
            key = "description",
            contentType = "description",
            content = descriptionContent(uiState, headerSpacing),
        )
    }

    private fun titleContent(uiState: PickableCouponDetailViewModel.UiState): @Composable LazyItemScope.() -> Unit = {
        CouponDetailTitle(uiState)
    }

    private fun couponListHeaderContent(headerSpacing: Float): @Composable LazyItemScope.() -> Unit = {
        CouponListHeader(headerSpacing)
    }

    /**
     * The index is ignored. Each group section also receives the whole state, the spacing and the
     * view model.
     */
    private fun couponPeriodGroupItem(
        uiState: PickableCouponDetailViewModel.UiState,
        headerSpacing: Float,
        viewModel: PickableCouponDetailViewModel
    ): @Composable LazyItemScope.(Int, PickableCouponDetailViewModel.UiState.CouponPeriodGroup) -> Unit = { _, group ->
        CouponPeriodGroupSection(group, uiState, headerSpacing, viewModel)
    }

    private fun notesContent(headerSpacing: Float): @Composable LazyItemScope.() -> Unit = {
        CouponNotes(headerSpacing)
    }

    private fun descriptionContent(
        uiState: PickableCouponDetailViewModel.UiState,
        headerSpacing: Float
    ): @Composable LazyItemScope.() -> Unit = {
        CouponDetailDescription(uiState, headerSpacing)
    }
}
