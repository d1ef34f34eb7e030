/*
 * Zero-argument function reference that sets the receiver's promotion state to Error.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.promotion.PromotionState
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TabOsusumeHelperHomeScreen40(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Unit> {
    /**
     * Assigning value replaces whatever state was held before. The receiver must be a
     * TabOsusumeViewModel, or the cast throws.
     */
    override fun invoke() {
        (receiver as TabOsusumeViewModel).promotionState.value = PromotionState.Error
    }
}
