/*
 * Adapts the view model's frame impression handler to a one-argument function; only the receiver
 * is used when called, and the other constructor values go to FunctionReferenceImpl as reference
 * metadata.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to TabOsusumeViewModel.onFrameImpression.
internal class FrameImpressionRef92(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    (HomeTitleSettings.FrameDataInterface) -> Unit {

    /**
     * The receiver is cast on each call, so a null or wrongly typed receiver throws here rather
     * than at construction.
     */
    override fun invoke(p0: HomeTitleSettings.FrameDataInterface) {
        (receiver as TabOsusumeViewModel).onFrameImpression(p0)
    }
}
