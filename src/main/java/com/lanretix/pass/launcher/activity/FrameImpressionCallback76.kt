/*
 * Passes each frame impression unchanged to the view model's onFrameImpression and holds nothing
 * but the view model reference.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class FrameImpressionCallback76(
    private val viewModel: TabOsusumeViewModel
) : Function1<HomeTitleSettings.FrameDataInterface, Unit> {

    override fun invoke(frameData: HomeTitleSettings.FrameDataInterface) {
        viewModel.onFrameImpression(frameData)
    }
}
