package com.lanretix.smartpass.ui.multiplecoupon

class DialogButtonClick(
    val confirmAction: () -> Unit,
    val dismissAction: () -> Unit,
    val kind: Int,
) : () -> Unit {
    /**
     * kind is ignored, and closing always follows the action.
     */
    override fun invoke() {
        // Every kind runs the button's action first, then closes the dialog
        confirmAction()
        dismissAction()
    }
}
