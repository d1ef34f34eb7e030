/*
 * Two singleton events that signal a dialog was shown or dismissed.
 */
package com.normetor.player.playback.internal.stb.dialog

sealed class DialogEvent {
    data object OnDialogShow : DialogEvent()
    data object OnDialogDismiss : DialogEvent()
}
