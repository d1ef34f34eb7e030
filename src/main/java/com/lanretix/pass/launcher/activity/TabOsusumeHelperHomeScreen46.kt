/*
 * Function reference that passes a frame, an entity of any type and an optional index to
 * trackImpression on the receiver.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TabOsusumeHelperHomeScreen46(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function3<HomeTitleSettings.FrameDataInterface, Any, Int?, Unit> {
    /**
     * index is forwarded even when null. The receiver must be a TabOsusumeViewModel, or the cast
     * throws ClassCastException.
     */
    override fun invoke(frame: HomeTitleSettings.FrameDataInterface, entity: Any, index: Int?) {
        (receiver as TabOsusumeViewModel).trackImpression(frame = frame, entity = entity, index = index)
    }
}
