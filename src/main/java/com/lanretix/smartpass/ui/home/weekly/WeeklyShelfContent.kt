/*
 * Captures every argument of a WeeklyShelf call so the call can be repeated with only a Composer.
 * Each invocation passes the same state, index, callbacks and scroll state again. The stored
 * change flags are run through updateChangedFlags, and the first word also has its lowest bit set;
 * flags passes through unchanged.
 */
package com.lanretix.smartpass.ui.home.weekly

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.promotion.PromotionState

/**
 * The fields are passed to WeeklyShelf by position, so their order here must match its parameter
 * order. This matters most where neighbouring callbacks have similar types, such as onClickTitle
 * and onClickVersionUp.
 */
class WeeklyShelfContent(
    val weeklyShelfState: TabOsusumeViewModel.WeeklyShelfState.Success,
    val index: Int,
    val onClickTitle: (HomeTitleSettings.FrameData, String?) -> Unit,
    val onClickVersionUp: (HomeTitleSettings.FrameData, String) -> Unit,
    val onClickWeeklyItem: (Int, WeeklyLawson.WeeklyLawsonItem, HomeTitleSettings.FrameData) -> Unit,
    val onClickMultipleCouponPanel: (Int, HomeTitleSettings.FrameData) -> Unit,
    val onClickPickableItem: (HomeTitleSettings.FrameData, WeeklyLawson.WeeklyLawsonShelf, TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel) -> Unit,
    val onClickPromotion: (PromotionState.Content) -> Unit,
    val onFailedPromotion: () -> Unit,
    val scrollState: ScrollableState,
    val onScrollChanged: (TabOsusumeViewModel.WeeklyShelfState.Success) -> Unit,
    val onClickDetail: (HomeTitleSettings.FrameData, WeeklyLawsonEntity.VersionUp, Int?) -> Unit,
    val onClickSelect: (HomeTitleSettings.FrameData, WeeklyLawson.WeeklyLawsonItem, Int?) -> Unit,
    val onClickCourse: (HomeTitleSettings.FrameData, WeeklyLawsonEntity.Select, Int?) -> Unit,
    val onClickShelf: (HomeTitleSettings.FrameData, WeeklyLawson.WeeklyLawsonCourse, Int?) -> Unit,
    val onClickCoupon: (HomeTitleSettings.FrameData, WeeklyLawson.WeeklyLawsonShelf, Int?) -> Unit,
    val onClickPanel: (HomeTitleSettings.FrameData, PromotionState.Content, Int?) -> Unit,
    val changedFlags: Int,
    val changedFlags2: Int,
    val flags: Int,
) : (Composer, Int) -> Unit {

    // The incoming p2 is ignored, and the change flags come only from the captured fields.
    override fun invoke(p1: Composer, p2: Int) {
        // OR-ing 1 into changedFlags sets its lowest bit, which in Compose's changed-flag words
        // asks for the call to be recomposed rather than skipped. For example, a stored value of 4
        // becomes 5 before updateChangedFlags runs.
        WeeklyShelf(
            weeklyShelfState,
            index,
            onClickTitle,
            onClickVersionUp,
            onClickWeeklyItem,
            onClickMultipleCouponPanel,
            onClickPickableItem,
            onClickPromotion,
            onFailedPromotion,
            scrollState,
            onScrollChanged,
            onClickDetail,
            onClickSelect,
            onClickCourse,
            onClickShelf,
            onClickCoupon,
            onClickPanel,
            p1,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags2),
            flags
        )
    }

}
