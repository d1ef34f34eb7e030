/*
 * Wraps a WeeklyShelfClickHandler so that a course panel selection can be passed wherever a
 * three-argument function is expected. It forwards frame, shelf and panel in the same order and
 * adds no logic of its own.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class TabOsusumeHelperHomeScreen38_1(
    val onPanelSelected: WeeklyShelfClickHandler,
) : Function3<HomeTitleSettings.FrameData, WeeklyLawson.WeeklyLawsonShelf, TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel, Unit> {
    override fun invoke(
        frame: HomeTitleSettings.FrameData,
        shelf: WeeklyLawson.WeeklyLawsonShelf,
        panel: TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel,
    ) {
        onPanelSelected(frame, shelf, panel)
    }
}
