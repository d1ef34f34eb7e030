/*
 * Adapts trackImpression to a three-argument function, passing the frame data, an untyped item and
 * an optional position straight through to the view model.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to TabOsusumeViewModel.trackImpression.
internal class TrackImpressionRef95(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    (HomeTitleSettings.FrameDataInterface, Any, Int?) -> Unit {

    /**
     * p2 may be null and is passed on as null; the receiver is cast on each call and throws if it
     * is null or of another type.
     */
    override fun invoke(p0: HomeTitleSettings.FrameDataInterface, p1: Any, p2: Int?) {
        (receiver as TabOsusumeViewModel).trackImpression(p0, p1, p2)
    }
}
