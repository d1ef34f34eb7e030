/*
 * Wraps the view model's frame-impression call as a one-argument function object, so each invoke
 * passes the frame data through unchanged.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class FrameImpressionReference(private val viewModel: TabOsusumeViewModel) :
    Function1<HomeTitleSettings.FrameDataInterface, Unit> {
    override fun invoke(fdi: HomeTitleSettings.FrameDataInterface) {
        viewModel.onFrameImpression(fdi)
    }
}
