package com.lanretix.smartpass.ui.push

import com.lanretix.pass.launcher.ui.CommonTitleView

// Forwards the title bar's back and close buttons; the other buttons do nothing.
class PushHistoryScreenClickListener(
    private val onCloseAction: PushHistoryHeaderAction?,
    private val onBackAction: PushHistoryHeaderAction?
) : CommonTitleView.OnClickListener {
    /**
     * The title bar's search slot serves as close here. A null action does nothing.
     */
    override fun onSearchClick() = onCloseAction?.invoke() ?: Unit

    override fun onBackClick() = onBackAction?.invoke() ?: Unit

    override fun onMenuClick() = Unit

    override fun onBellClick() = Unit
}
