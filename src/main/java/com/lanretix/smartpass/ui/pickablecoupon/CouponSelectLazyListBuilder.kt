/*
 * Adds the course selection screen's rows to a LazyList in a fixed order: title, help, one row per
 * course, notes, then description. Each course row receives all three course callbacks, so the row
 * itself decides which one a tap calls.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import com.lanretix.smartpass.core.model.WeeklyLawson

/**
 * コース選択 LazyList のアイテム追加処理。
 */
class CouponSelectLazyListBuilder(
    private val uiState: PickableCouponSelectViewModel.UiState,
    private val onHelpContent: () -> Unit,
    private val onDetailClick: (WeeklyLawson.WeeklyLawsonCourse) -> Unit,
    private val onSelectClick: (WeeklyLawson.WeeklyLawsonCourse) -> Unit,
    private val onConfirmClick: (WeeklyLawson.WeeklyLawsonCourse) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // LazyList keys must be unique, so keys from PickableCouponItemKeyFactory must never equal
        // the fixed keys title, help, notes or description.
        scope.item(key = "title", contentType = "title") { titleItem(uiState) }
        scope.item(key = "help", contentType = "help") { helpItem(onHelpContent) }
        val courses = uiState.items
        // With an empty uiState.items only the four fixed rows appear.
        scope.itemsIndexed(
            items = courses,
            key = PickableCouponItemKeyFactory(2),
        ) { _, item -> couponItemContent(item, onDetailClick, onSelectClick, onConfirmClick) }
        scope.item(
            key = "notes",
            contentType = "notes",
            content = ComposableSingletonsPickableCouponSelectScreenKt.`lambda$-1525158678`,
        )
        scope.item(key = "description", contentType = "description") { descriptionItem(uiState) }
    }
}
