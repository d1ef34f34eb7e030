/*
 * Behaves exactly like TitleTapHandler: each call hands the frame straight to handleTitleTap,
 * adding no logic of its own.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class TitleTapHandler2(private val viewModel: TabOsusumeViewModel) : (HomeTitleSettings.FrameData) -> Unit {
    override fun invoke(frame: HomeTitleSettings.FrameData) {
        viewModel.handleTitleTap(frame)
    }
}
