/*
 * Shows one of three au PAY dialogs, chosen by a string extra, and closes itself when the extra is
 * missing or unknown. The chosen DialogType decides whether the text link is visible. It is also
 * passed, together with an action constant, to AuPayDialogActionHandler for the confirm and link
 * callbacks, while dismiss just finishes. The pending message is read from the injected
 * AuPayManager.
 */
package com.lanretix.pass.launcher.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.lanretix.pass.launcher.dialog.AuPayDialog
import com.lanretix.pass.launcher.pay.AuPayManager
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AuPayDialogActivity : Hilt_AuPayDialogActivity() {

    /**
     * Field-injected by Hilt during super.onCreate, so it is ready before setContent reads
     * pendingMessage.
     */
    @Inject
    lateinit var auPayManager: AuPayManager

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Matching is exact. For example, "RE_LOGIN" maps to RE_LOGIN, while "re_login" or any
        // other value maps to null.
        val dialogType =
            intent.getStringExtra(EXTRA_DIALOG_TYPE)?.let {
                when (it) {
                    DIALOG_TYPE_RE_LOGIN ->
                        DialogType.RE_LOGIN
                    DIALOG_TYPE_REQUIRED_UPDATE ->
                        DialogType.REQUIRED_UPDATE
                    DIALOG_TYPE_CONFIRM_LOGOUT ->
                        DialogType.CONFIRM_LOGOUT
                    else ->
                        null
                }
            }

        // Returning here keeps setContent from running for an activity that is already finishing.
        if (dialogType == null) {
            finish()
            return
        }

        setContent {
            SmartpassTheme {
                AuPayDialog(
                    dialogType = dialogType,
                    // The re-login and update dialogs offer the pending link only when one is set.
                    showTextLink = when (dialogType) {
                        DialogType.REQUIRED_UPDATE,
                        DialogType.RE_LOGIN ->
                            auPayManager.pendingMessage != null
                        // The logout confirmation never shows the text link, whatever
                        // pendingMessage holds.
                        DialogType.CONFIRM_LOGOUT ->
                            false
                    },
                    // Confirm: logout opens the logout screen, re-login restarts through the
                    // version check, and the update dialog just closes.
                    onClickConfirm = AuPayDialogActionHandler(
                        dialogType,
                        this@AuPayDialogActivity,
                        AuPayDialogActionHandler.TYPE_ACTION,
                    ),
                    onClickDismiss = {
                        finish()
                    },
                    // The text link opens the pending link in the browser and closes the dialog.
                    onClickTextLink = AuPayDialogActionHandler(
                        dialogType,
                        this@AuPayDialogActivity,
                        AuPayDialogActionHandler.TYPE_LINK,
                    ),
                )
            }
        }
    }

    /**
     * Each value pairs with one of the string constants below, which carry the same text.
     */
    enum class DialogType {
        /** ログアウト確認ダイアログ */
        CONFIRM_LOGOUT,

        /** 再ログインダイアログ */
        RE_LOGIN,

        /** 更新が必要ダイアログ */
        REQUIRED_UPDATE,
    }

    companion object {

        /**
         * Intent extra key whose value must be one of the DIALOG_TYPE_ strings.
         */
        private const val EXTRA_DIALOG_TYPE = "EXTRA_DIALOG_TYPE"

        private const val DIALOG_TYPE_CONFIRM_LOGOUT = "CONFIRM_LOGOUT"

        private const val DIALOG_TYPE_RE_LOGIN = "RE_LOGIN"

        private const val DIALOG_TYPE_REQUIRED_UPDATE = "REQUIRED_UPDATE"

    }

}
