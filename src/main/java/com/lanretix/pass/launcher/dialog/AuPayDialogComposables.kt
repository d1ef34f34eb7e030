/*
 * Declares five parameterless composables, each showing an AuPayDialog for one DialogType with
 * fixed width and actions. Each dialog wires its positive, negative and neutral actions to
 * ComposableDialogCallback instances with three consecutive numbers of its own. Across the file
 * the numbers run from 0 to 14, so no two actions share one.
 */
package com.lanretix.pass.launcher.dialog

import androidx.compose.runtime.Composable
import com.lanretix.pass.launcher.activity.AuPayDialogActivity

@Composable
fun confirmLogoutDialog() {
    AuPayDialog(
        type = AuPayDialogActivity.DialogType.CONFIRM_LOGOUT,
        width60per = false,
        positiveAction = ComposableDialogCallback(0),
        negativeAction = ComposableDialogCallback(1),
        neutralAction = ComposableDialogCallback(2),
    )
}

@Composable
fun reLoginDialog() {
    AuPayDialog(
        type = AuPayDialogActivity.DialogType.RE_LOGIN,
        width60per = false,
        positiveAction = ComposableDialogCallback(3),
        negativeAction = ComposableDialogCallback(4),
        neutralAction = ComposableDialogCallback(5),
    )
}

/**
 * Same dialog as reLoginDialog, except width60per is true and the callbacks use 6 to 8.
 */
@Composable
fun reLoginDialogWithFlag() {
    AuPayDialog(
        type = AuPayDialogActivity.DialogType.RE_LOGIN,
        width60per = true,
        positiveAction = ComposableDialogCallback(6),
        negativeAction = ComposableDialogCallback(7),
        neutralAction = ComposableDialogCallback(8),
    )
}

@Composable
fun requiredUpdateDialog() {
    AuPayDialog(
        type = AuPayDialogActivity.DialogType.REQUIRED_UPDATE,
        width60per = false,
        positiveAction = ComposableDialogCallback(9),
        negativeAction = ComposableDialogCallback(10),
        neutralAction = ComposableDialogCallback(11),
    )
}

/**
 * Same dialog as requiredUpdateDialog, except width60per is true and the callbacks use 12 to 14.
 */
@Composable
fun requiredUpdateDialogWithFlag() {
    AuPayDialog(
        type = AuPayDialogActivity.DialogType.REQUIRED_UPDATE,
        width60per = true,
        positiveAction = ComposableDialogCallback(12),
        negativeAction = ComposableDialogCallback(13),
        neutralAction = ComposableDialogCallback(14),
    )
}
