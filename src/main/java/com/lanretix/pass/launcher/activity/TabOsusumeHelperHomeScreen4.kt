/*
 * Function reference that forwards a tap on a global navigation item, with its optional bubble, to
 * onGlobalNavigationItemTap on the receiver.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class TabOsusumeHelperHomeScreen4(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<GlobalNavigationItem, GlobalNavigationBubble?, Unit> {
    /**
     * bubble may be null and is passed on as is. The receiver must be a TabOsusumeViewModel, or
     * the cast throws ClassCastException.
     */
    override fun invoke(item: GlobalNavigationItem, bubble: GlobalNavigationBubble?) {
        (receiver as TabOsusumeViewModel).onGlobalNavigationItemTap(item, bubble)
    }
}
