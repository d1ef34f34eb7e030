/*
 * Function reference that hands a frame, an untyped entity and a nullable index to the receiver's
 * trackImpression, using named arguments.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TabOsusumeHelperHomeScreen43(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function3<HomeTitleSettings.FrameDataInterface, Any, Int?, Unit> {
    /**
     * A null index passes straight through. The receiver must be a TabOsusumeViewModel, or the
     * cast throws ClassCastException.
     */
    override fun invoke(frame: HomeTitleSettings.FrameDataInterface, entity: Any, index: Int?) {
        (receiver as TabOsusumeViewModel).trackImpression(frame = frame, entity = entity, index = index)
    }
}
