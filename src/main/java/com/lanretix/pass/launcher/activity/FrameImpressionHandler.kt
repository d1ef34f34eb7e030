/*
 * Forwards a frame impression to onFrameImpression; unlike the click handlers, it accepts any
 * FrameDataInterface rather than only FrameData.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class FrameImpressionHandler(private val viewModel:
        TabOsusumeViewModel) : (HomeTitleSettings.FrameDataInterface) -> Unit {
    override fun invoke(frameData: HomeTitleSettings.FrameDataInterface) {
        viewModel.onFrameImpression(frameData)
    }
}
