/*
 * Adapts a one-argument click into a call to onClick that also carries the stored frame and badge.
 * The argument is cast to the type chosen by mode before it is passed on.
 */
package com.lanretix.smartpass.ui.home.weekly

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.home.promotion.PromotionState

/**
 * (HomeTitleSettings.FrameData, T, Int?) -> Unit 系のクリックコールバックを 1 クラスに統合したもの。
 * mode に応じて引数をキャストし、frame と badge とともに onClick へ渡す。
 */
class FrameClickCallback<T>(
    val onClick: (HomeTitleSettings.FrameData, T, Int?) -> Unit,
    val frame: HomeTitleSettings.FrameData,
    val badge: Int?,
    val mode: Int,
) : (Any?) -> Unit {

    /**
     * The cast to T is unchecked and is erased at runtime, so only the cast to the mode's type
     * checks the value. A wrong type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // Modes 0 to 4 each expect their own type. Every other mode, including negatives, expects
        // PromotionState.Content, so an unknown mode fails only when the argument is not a
        // promotion.
        when (mode) {
            0 -> onClick(frame, p1 as WeeklyLawsonEntity.VersionUp as T, badge)
            1 -> onClick(frame, p1 as WeeklyLawson.WeeklyLawsonItem as T, badge)
            2 -> onClick(frame, p1 as WeeklyLawsonEntity.Select as T, badge)
            3 -> onClick(frame, p1 as WeeklyLawson.WeeklyLawsonCourse as T, badge)
            4 -> onClick(frame, p1 as WeeklyLawson.WeeklyLawsonShelf as T, badge)
            else -> onClick(frame, p1 as PromotionState.Content as T, badge)
        }
    }
}
