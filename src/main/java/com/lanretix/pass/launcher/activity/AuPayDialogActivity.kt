package com.lanretix.pass.launcher.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanretix.pass.launcher.dialog.AuPayDialog
import com.lanretix.pass.launcher.pay.AuPayManager
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class AuPayDialogActivity : BaseActivity() {

    @Inject
    lateinit var auPayManager: AuPayManager

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // A missing or unrecognised extra leaves dialogType null, and the activity then finishes
        // before any content is set. The extra values match the enum constant names.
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

        if (dialogType == null) {
            finish()
            return
        }

        setContent {
            SmartpassTheme {
                AuPayDialog(
                    dialogType = dialogType,
                    outlinedPrimaryButtonEnabled = when (dialogType) {
                        DialogType.REQUIRED_UPDATE,
                        DialogType.RE_LOGIN ->
                            auPayManager.pendingMessage != null
                        DialogType.CONFIRM_LOGOUT ->
                            false
                    },
                    onDismiss = {
                        finish()
                    },
                    onOutlinedPrimaryButtonClicked = {
                        when (dialogType) {
                            DialogType.REQUIRED_UPDATE -> {
                                finish()
                            }
                            DialogType.RE_LOGIN -> {
                                // The dialog closes when startLogin() emits. Collection runs only
                                // while the activity is at least STARTED.
                                auPayManager
                                    .startLogin()
                                    .onEach {
                                        finish()
                                    }
                                    .flowWithLifecycle(
                                        lifecycle,
                                        Lifecycle.State.STARTED,
                                    )
                                    .launchIn(lifecycleScope)
                            }
                            DialogType.CONFIRM_LOGOUT -> {
                                // This follows the re-login pattern and closes once clearLogout()
                                // emits.
                                auPayManager
                                    .clearLogout()
                                    .onEach {
                                        finish()
                                    }
                                    .flowWithLifecycle(
                                        lifecycle,
                                        Lifecycle.State.STARTED,
                                    )
                                    .launchIn(lifecycleScope)
                            }
                        }
                    },
                    onPrimaryButtonClicked = {
                        when (dialogType) {
                            // Only the update dialog acts on the primary button, opening the app
                            // store. Nothing here finishes the dialog.
                            DialogType.REQUIRED_UPDATE -> {
                                auPayManager.launchAppStore()
                            }
                            DialogType.RE_LOGIN -> {
                                // 処理なし
                            }
                            DialogType.CONFIRM_LOGOUT -> {
                                // 処理なし
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * No when over DialogType has an else branch, so a new constant must be handled in each of
     * them.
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

        private const val EXTRA_DIALOG_TYPE = "EXTRA_DIALOG_TYPE"

        private const val DIALOG_TYPE_CONFIRM_LOGOUT = "CONFIRM_LOGOUT"

        private const val DIALOG_TYPE_RE_LOGIN = "RE_LOGIN"

        private const val DIALOG_TYPE_REQUIRED_UPDATE = "REQUIRED_UPDATE"

    }

}
