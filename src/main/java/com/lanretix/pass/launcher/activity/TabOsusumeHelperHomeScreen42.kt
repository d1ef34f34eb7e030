/*
 * Function reference that hands a frame, an entity of any type and an optional index to
 * trackImpression on the receiver, using named arguments.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TabOsusumeHelperHomeScreen42(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function3<HomeTitleSettings.FrameDataInterface, Any, Int?, Unit> {
    /**
     * index may be null and is forwarded unchanged. entity is typed Any, and no check on its kind
     * is made here.
     */
    override fun invoke(frame: HomeTitleSettings.FrameDataInterface, entity: Any, index: Int?) {
        (receiver as TabOsusumeViewModel).trackImpression(frame = frame, entity = entity, index = index)
    }
}
