/*
 * Builds logout dialogs that cannot be cancelled, in two forms: an error form with one OK button,
 * and a user-action form with close and yes buttons. Each positive button dismisses the dialog,
 * runs commonLogoutLogic to reset retries and stop the SDK, and then sends the app a message that
 * differs by form. createLogoutDialog refuses to build a dialog while logoutDialog is showing.
 * That field is only read here, so the guard works only once a caller stores the shown dialog in
 * it.
 */
package jp.bravovel.aupay.util.helper

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import jp.bravovel.aupay.R
import jp.bravovel.aupay.util.AuPayFacade

import timber.log.Timber

object LogoutHelper {
    /**
     * This is the dialog checked by the showing guard in createLogoutDialog. The code here only
     * reads it and never assigns it.
     */
    var logoutDialog: AlertDialog? = null

    /**
     * au PAY Wallet Coreログアウトダイアログでログアウト実行ボタンをクリック時のログアウト処理
     */
    private fun onLogoutUserActionClick(di: DialogInterface, i: Int) {
        // アプリケーションログアウト
        with(di) {
            // The order is dismiss, then shared cleanup, then the message. The two click handlers
            // differ only in the message they send.
            dismiss()
            commonLogoutLogic()
            AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_LOGOUT_BY_USER_ACTION)
        }
    }

    /**
     * au PAY Wallet Coreログアウトダイアログでログアウト実行ボタンをクリック時のログアウト処理
     */
    private fun onLogoutErrorClick(di: DialogInterface, i: Int) {
        // アプリケーションログアウト
        with(di) {
            // An error logout sends MSG_REQUEST_LOG_OUT, while a user-chosen logout sends
            // MSG_LOGOUT_BY_USER_ACTION.
            dismiss()
            commonLogoutLogic()
            AuPayFacade.sendMessageToApp(AuPayFacade.AuPayMessage.MSG_REQUEST_LOG_OUT)
        }
    }

    /**
     * 共通ログアウトロジック
     */
    private fun commonLogoutLogic() {
        // Retry state is reset before the SDK is stopped. Both click paths go through this same
        // step.
        RetryHelper.resetRetry()
        AuPayFacade.stopSDK()
    }

    /**
     * エラーログアウト時のダイアログビルダ定義
     * @param context [Context]
     * @param builder [AlertDialog.Builder]
     * @return アラートダイアログビルダ
     */
    private fun createLogoutDialogForError(
        context: Context,
        builder: AlertDialog.Builder
    ): AlertDialog.Builder {
        // This form adds no negative button and its builder cannot be cancelled, so OK is the only
        // button that closes it. getText keeps any styling in the message string.
        return builder.apply {
            setMessage(context.getText(R.string.jp_bravovel_aupay_logout_message))
            setPositiveButton(
                context.getString(R.string.jp_bravovel_aupay_logout_ok)
            ) { di, i -> onLogoutErrorClick(di, i) }
        }
    }

    /**
     * ユーザアクション時のログアウトダイアログビルダ定義
     * @param context [Context]
     * @param builder [AlertDialog.Builder]
     * @return アラートダイアログビルダ
     */
    private fun createLogoutDialogForUserAction(
        context: Context,
        builder: AlertDialog.Builder
    ): AlertDialog.Builder {
        return builder.apply {
            setMessage(context.getString(R.string.jp_bravovel_aupay_logout_message_for_user_action))
            // A null listener still closes the dialog, because AlertDialog dismisses on a button
            // click.
            setNegativeButton(R.string.jp_bravovel_aupay_wallet_dialog_close, null)

            setPositiveButton(
                context.getString(R.string.jp_bravovel_aupay_logout_yes)
            ) { di, i -> onLogoutUserActionClick(di, i) }
        }
    }

    /**
     * ビルダに各種イベントを設定したダイアログを生成する
     * @param context [Context]
     * @param isUserAction ログアウトアクション
     * @return [AlertDialog]
     */
    fun createLogoutDialog(
        context: Context?,
        isUserAction: Boolean = false
    ): AlertDialog? {

        // An open logout dialog blocks a second one even when context is valid, and the caller
        // gets null.
        if (logoutDialog?.isShowing == true) {
            return null
        }

        if (context == null) {
            return null
        }

        Timber.d("createLogoutDialog() isUserAction:$isUserAction\"")
        val builder = AlertDialog.Builder(context).apply {
            setCancelable(false)
        }

        // isUserAction defaults to false, so a call with only a context gives the error form.
        return if (isUserAction) {
            createLogoutDialogForUserAction(context = context, builder = builder)
        } else {
            createLogoutDialogForError(context = context, builder = builder)
        }.create()
    }
}
