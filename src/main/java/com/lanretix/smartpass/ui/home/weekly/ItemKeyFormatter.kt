package com.lanretix.smartpass.ui.home.weekly

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/** mode 0, 1 は LazyRow のキーを作り、それ以外は何もしない既定のコールバック。 */
class ItemKeyFormatter(
    val mode: Int
) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (mode) {
            // Example: index 2 and serialId A1 give "2-A1". The index prefix keeps keys distinct
            // if the same serialId appears twice.
            0 -> {
                p1 as Int
                p2 as WeeklyLawson.WeeklyLawsonItem
                "$p1-${p2.serialId}"
            }
            1 -> {
                p1 as Int
                // This when has no else, so a new CoursePanel subtype needs its own key here.
                // Select panels become "<index>-select", and Detail panels use the course id.
                when (val panel = p2 as TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel) {
                    is TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel.Select -> "$p1-select"
                    is TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel.Detail -> "$p1-${panel.course.courseId}"
                }
            }
            // Modes 2 and up only check argument types and return Unit.
            2 -> {
                p1 as HomeTitleSettings.FrameData
                p2 as String
                Unit
            }
            3 -> {
                p1 as HomeTitleSettings.FrameData
                p2 as String
                Unit
            }
            else -> {
                p1 as Int
                p2 as HomeTitleSettings.FrameData
                Unit
            }
        }
    }
}
