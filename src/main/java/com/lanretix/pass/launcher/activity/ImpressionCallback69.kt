/*
 * Reports an impression that has no position, after casting the untyped frame argument to
 * FrameDataInterface.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class ImpressionCallback69(
    private val viewModel: TabOsusumeViewModel
) : Function2<Any, Any, Unit> {

    override fun invoke(
        frameData: Any,
        payload: Any
    ) {
        // A frame of any other type makes the as cast throw ClassCastException, and null is sent
        // as the position.
        viewModel.trackImpression(frameData as HomeTitleSettings.FrameDataInterface, payload, null)
    }
}
