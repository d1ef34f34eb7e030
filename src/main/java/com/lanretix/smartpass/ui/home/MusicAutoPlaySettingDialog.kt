/*
 * Shows a two-button alert about music auto-play. The title and button labels come from string
 * resources, and the positive and negative callbacks are wired to the confirm and dismiss buttons.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.AlertDialogWithTextButtons

/**
 * 音楽自動再生設定ダイアログ
 * @param onDismissRequest [Dialog]外側をタップした（[DialogProperties.dismissOnClickOutside] == trueの場合）、もしくはBackキーを押した（[DialogProperties.dismissOnBackPress] == trueの場合）際のコールバック関数
 * @param onClickPositiveButton positiveボタンをタップした際のコールバック関数
 * @param onClickNegativeButton negativeボタンをタップした際のコールバック関数
 */
@Composable
fun MusicAutoPlaySettingDialog(
    onDismissRequest: () -> Unit,
    onClickPositiveButton: () -> Unit,
    onClickNegativeButton: () -> Unit
) {
    // The title is passed as the dialog's text parameter, so the title is the only text shown
    // above the buttons.
    val title = stringResource(R.string.music_auto_play_setting_dialog_title)
    val positiveText = stringResource(R.string.music_auto_play_setting_dialog_positive_button)
    val negativeText = stringResource(R.string.music_auto_play_setting_dialog_negative_button)
    // With back press and outside taps both disabled, neither path closes the dialog, so the user
    // has to pick one of the two buttons.
    val properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)

    // An empty message lambda supplies no tips content.
    AlertDialogWithTextButtons(
        onDismissRequest = onDismissRequest,
        text = title,
        onClickConfirmButton = onClickPositiveButton,
        confirmButton = positiveText,
        onClickDismissButton = onClickNegativeButton,
        dismissButtonText = negativeText,
        message = {},
        properties = properties
    )
}
