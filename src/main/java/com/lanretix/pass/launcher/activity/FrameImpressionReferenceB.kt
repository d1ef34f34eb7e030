/*
 * Same forwarding as the other frame-impression wrapper: invoke hands the given frame data
 * straight to the view model's impression handler.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class FrameImpressionReferenceB(private val viewModel: TabOsusumeViewModel) :
    Function1<HomeTitleSettings.FrameDataInterface, Unit> {
    override fun invoke(fdi: HomeTitleSettings.FrameDataInterface) {
        viewModel.onFrameImpression(fdi)
    }
}
