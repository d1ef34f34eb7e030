package com.lanretix.smartpass.ui.component

/**
 * Passes a fixed index to a callback: mode 0 is a tab selection, any other mode a click on a
 * multiple coupon panel.
 */
class IndexSelectAction(
    val index: Int,
    val mode: Int,
    val onSelect: (Int) -> Unit
) : () -> Unit {
    /**
     * Both modes hand over the index fixed at construction, never one read at click time.
     */
    override fun invoke() {
        when (mode) {
            0 -> onSelect(index)
            else -> onSelect(index)
        }
    }
}
