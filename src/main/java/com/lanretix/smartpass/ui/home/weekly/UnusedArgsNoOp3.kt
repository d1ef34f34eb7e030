/*
 * Checks the runtime types of three arguments against the set chosen by mode and then returns
 * Unit, with no other effect. Modes 0 to 5 expect a FrameData, a second argument whose type
 * depends on the mode, and a nullable Int. Mode 6 expects an Int, an item and a FrameData in that
 * order. Any other mode expects a FrameData, a shelf and a course panel.
 */
package com.lanretix.smartpass.ui.home.weekly

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.promotion.PromotionState

/** 引数の型を確かめるだけで何もしない既定のコールバック。 */
class UnusedArgsNoOpN3(
    val mode: Int
) : (Any?, Any?, Any?) -> Any {
    /**
     * A mismatched argument throws ClassCastException. For modes 0 to 5, a null p3 passes because
     * the cast is to Int?, but a null p1 or p2 throws because those casts are non-null.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (mode) {
            0 -> {
                p1 as HomeTitleSettings.FrameData
                p2 as WeeklyLawsonEntity.VersionUp
                p3 as Int?
            }
            1 -> {
                p1 as HomeTitleSettings.FrameData
                p2 as WeeklyLawson.WeeklyLawsonItem
                p3 as Int?
            }
            2 -> {
                p1 as HomeTitleSettings.FrameData
                p2 as WeeklyLawsonEntity.Select
                p3 as Int?
            }
            3 -> {
                p1 as HomeTitleSettings.FrameData
                p2 as WeeklyLawson.WeeklyLawsonCourse
                p3 as Int?
            }
            4 -> {
                p1 as HomeTitleSettings.FrameData
                p2 as WeeklyLawson.WeeklyLawsonShelf
                p3 as Int?
            }
            5 -> {
                p1 as HomeTitleSettings.FrameData
                p2 as PromotionState.Content
                p3 as Int?
            }
            6 -> {
                // Mode 6 puts the frame last, which is the reverse of modes 0 to 5.
                p1 as Int
                p2 as WeeklyLawson.WeeklyLawsonItem
                p3 as HomeTitleSettings.FrameData
            }
            else -> {
                // Every mode above 6 and every negative mode lands in this branch.
                p1 as HomeTitleSettings.FrameData
                p2 as WeeklyLawson.WeeklyLawsonShelf
                p3 as TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel
            }
        }
        // Unit is returned whichever branch ran, so callers get no information from the result.
        return Unit
    }
}
