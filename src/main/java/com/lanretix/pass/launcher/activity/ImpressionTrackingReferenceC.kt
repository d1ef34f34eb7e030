/*
 * Another pass-through for impression tracking, handing the frame data, target object and nullable
 * integer to the view model exactly as received.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class ImpressionTrackingReferenceC(private val viewModel: TabOsusumeViewModel) :
    Function3<HomeTitleSettings.FrameDataInterface, Any, Int?, Unit> {
    override fun invoke(fdi: HomeTitleSettings.FrameDataInterface, target: Any, integer: Int?) {
        viewModel.trackImpression(fdi, target, integer)
    }
}
