/*
 * Adapts sendLimitedNoticeImpression to a one-argument function; the notice passes through
 * unchanged, and the remaining constructor values serve only as FunctionReferenceImpl metadata.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to TabOsusumeViewModel.sendLimitedNoticeImpression.
internal class LimitedNoticeImpressionRef9(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    (LimitedNotice) -> Unit {

    /**
     * The receiver is cast on each call, so a null or wrongly typed receiver throws here.
     */
    override fun invoke(p0: LimitedNotice) {
        (receiver as TabOsusumeViewModel).sendLimitedNoticeImpression(p0)
    }
}
