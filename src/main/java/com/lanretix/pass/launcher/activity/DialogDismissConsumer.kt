/*
 * Holds a tab class name and a dialog until MainActivity is available, then passes both to
 * showOrStoreDialog, which decides what happens.
 */
package com.lanretix.pass.launcher.activity

import android.app.AlertDialog
import androidx.core.util.Consumer

/**
 * タブの画面からのダイアログを MainActivity に渡す: 表示中のタブのものならすぐ表示し,
 * そうでなければタブが表示されるまで預ける.
 */
class DialogDismissConsumer(
    private val tabClassName: String,
    private val dialog: AlertDialog,
) : Consumer<MainActivity> {
    override fun accept(activity: MainActivity) {
        activity.showOrStoreDialog(tabClassName, dialog)
    }
}
