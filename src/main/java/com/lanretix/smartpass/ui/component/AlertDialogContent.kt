/*
 * Defines a fixed alert dialog sample with placeholder title, message, confirm and cancel labels.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

/**
 * All four callbacks are empty lambdas, so taps and dismissal change nothing.
 */
internal val alertDialogContent: @Composable () -> Unit = {
    AlertDialogWithTextBody(
        onDismissRequest = { },
        confirmButton = "OK",
        onClickConfirmButton = { },
        dismissButtonText = "キャンセル",
        onClickDismissButton = { },
        text = "タイトル",
        message = "メッセージ",
    )
}
