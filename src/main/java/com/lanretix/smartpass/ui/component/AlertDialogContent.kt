package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

/**
 * Every callback is a no-op, so tapping either button changes nothing.
 */
internal val alertDialogContent: @Composable () -> Unit = {
    AlertDialog(
        onDismissRequest = { },
        confirmText = "OK",
        onConfirm = { },
        dismissText = "キャンセル",
        onDismiss = { },
        title = "タイトル",
        message = "メッセージ",
    )
}
