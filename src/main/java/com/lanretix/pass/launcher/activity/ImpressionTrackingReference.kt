/*
 * Exposes the view model's impression tracking as a three-argument function, passing the frame
 * data, a target of any type and a nullable integer through unchanged.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class ImpressionTrackingReference(private val viewModel: TabOsusumeViewModel) :
    Function3<HomeTitleSettings.FrameDataInterface, Any, Int?, Unit> {
    override fun invoke(fdi: HomeTitleSettings.FrameDataInterface, target: Any, integer: Int?) {
        viewModel.trackImpression(fdi, target, integer)
    }
}
