package com.lanretix.smartpass.ui.home.entertainment

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * Kind 0 routes the click through [ClickThrottle], which then runs a kind 1 action.
 * Kind 1 calls [onClickItem] with the frame value and the indexed item.
 */
class ItemClickAction(
    val onClickItem: (String, Int, Any?, IndexedValue<Any?>) -> Unit,
    val title: String,
    val index: Int,
    val indexedFrame: IndexedValue<Any?>,
    val indexedValue: IndexedValue<Any?>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Wraps a kind 1 copy so the throttled call reaches onClickItem; a kind 0 copy would
            // only throttle again.
            0 -> ClickThrottle.throttleClick(
                ItemClickAction(onClickItem, title, index, indexedFrame, indexedValue, 1)
            )
            else -> onClickItem(title, index, indexedFrame.value, indexedValue)
        }
    }
}
