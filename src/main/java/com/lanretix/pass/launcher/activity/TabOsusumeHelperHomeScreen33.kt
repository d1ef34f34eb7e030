/*
 * Function reference that forwards each frame to onFrameImpression on the receiver, unchanged.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TabOsusumeHelperHomeScreen33(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<HomeTitleSettings.FrameDataInterface, Unit> {
    /**
     * The receiver must be a TabOsusumeViewModel, or the cast throws ClassCastException. No other
     * work is done on the frame here.
     */
    override fun invoke(frame: HomeTitleSettings.FrameDataInterface) {
        (receiver as TabOsusumeViewModel).onFrameImpression(frame)
    }
}
