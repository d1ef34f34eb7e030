/*
 * Sends an impression with its optional position to trackImpression, after casting the untyped
 * frame argument to FrameDataInterface.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class PositionImpressionCallback74(
    private val viewModel: TabOsusumeViewModel
) : Function3<Any, Any, Int?, Unit> {

    override fun invoke(
        frameData: Any,
        payload: Any,
        position: Int?
    ) {
        // Any other frame type makes the cast throw ClassCastException, and a null position is
        // passed on unchanged.
        viewModel.trackImpression(frameData as HomeTitleSettings.FrameDataInterface, payload, position)
    }
}
