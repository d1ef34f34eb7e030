/*
 * Dismiss handler for a DialogFragment; invoking it does nothing and returns Unit.
 */
package com.normetor.player.playback.internal.stb.actionbutton

import androidx.fragment.app.DialogFragment

internal class SubtitleActionOnDialogDismiss: Function1<DialogFragment, Unit?> {
    override fun invoke(dialog: DialogFragment) {
    }
}
