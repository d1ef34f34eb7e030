/*
 * Adapts TabOsusumeViewModel.trackImpression to a two-argument function type, forwarding the frame
 * and the shown item and always passing null as the third argument.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

class TrackImpressionAlternateReference(private val receiver: TabOsusumeViewModel) :
    (HomeTitleSettings.FrameDataInterface, Any) -> Unit {
    override fun invoke(frameData: HomeTitleSettings.FrameDataInterface, item: Any) =
        receiver.trackImpression(frameData, item, null)
}
