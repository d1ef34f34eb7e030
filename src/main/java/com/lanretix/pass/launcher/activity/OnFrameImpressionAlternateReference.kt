/*
 * Adapts TabOsusumeViewModel.onFrameImpression to a one-argument function type; each call forwards
 * the frame unchanged and returns the view model's result.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

class OnFrameImpressionAlternateReference(private val receiver: TabOsusumeViewModel) :
    (HomeTitleSettings.FrameDataInterface) -> Unit {
    override fun invoke(frameData: HomeTitleSettings.FrameDataInterface) =
        receiver.onFrameImpression(frameData)
}
