/*
 * Builds the app's alert dialogs, mainly one that offers to open another app through a scheme. Its
 * positive button goes through handleDialogAction, which tries the scheme first and, if that
 * reports failure, opens lp in WebViewActivity. createDialog gives back a bare builder that cannot
 * be cancelled, or null when there is no context. showTransitionAuPayAppDialog builds that dialog,
 * makes it cancellable, shows it and then restyles its positive button.
 */
package jp.bravovel.aupay.util.helper

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import jp.bravovel.aupay.R
import jp.bravovel.aupay.ui.web.WebViewActivity

import timber.log.Timber

object DialogHelper {
    private fun handleDialogAction(
        activity: Activity,
        scheme: String?,
        lp: String?,
        di: DialogInterface,
        i: Int
    ) {
        // OKボタン押下
        if (SchemeHelper.startActivityForScheme(activity, scheme)) {
            // The scheme launch reported success. Only a WebViewActivity caller is finished; any
            // other activity stays open behind the launched screen.
            if (activity is WebViewActivity) {
                activity.finish()
            }
        } else if (lp != null) {
            // ストアが見つからない場合にはlp遷移をする
            val uri = Uri.parse(lp)
            // The fallback sends lp as the intent data to WebViewActivity. If lp is null and the
            // scheme fails, the click does nothing beyond the dialog's own dismissal.
            val intent = Intent(activity, WebViewActivity::class.java).apply {
                data = uri
            }
            activity.startActivity(intent)
        }
    }

    fun createDialog(context: Context?): AlertDialog.Builder? {
        if (context == null) {
            return null
        }

        Timber.d("createDialog()")

        val builder = AlertDialog.Builder(context).apply {
            setCancelable(false)
        }
        return builder
    }


    fun createTransitionAuPayAppDialogBuilder(
        activity: Activity,
        scheme: String?,
        lp: String? = null
    ): AlertDialog.Builder =
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.jp_bravovel_aupay_wallet_dialog_title)
            setMessage(R.string.jp_bravovel_aupay_wallet_dialog_message)
            // di and i are passed along, but handleDialogAction does not read them.
            setPositiveButton(R.string.jp_bravovel_aupay_wallet_dialog_ok,
                DialogInterface.OnClickListener { di, i ->
                    handleDialogAction(activity, scheme, lp, di, i)
                })
            setNegativeButton(R.string.jp_bravovel_aupay_wallet_dialog_close, null)
        }


    fun showTransitionAuPayAppDialog(
        activity: Activity,
        scheme: String?,
        onDismissListener: DialogInterface.OnDismissListener
    ) {
        // lp is not passed, so it defaults to null, and a failed scheme launch here opens no
        // fallback page.
        createTransitionAuPayAppDialogBuilder(activity, scheme)
            .create()?.apply {
                // Back and outside touches both dismiss the dialog, and each dismissal reaches
                // onDismissListener.
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                setOnDismissListener(onDismissListener)
                // The buttons are read after show() because AlertDialog.getButton returns null
                // until the dialog has been created.
                show()
                // AU PAY起動ボタンのかたち
                this.getButton(DialogInterface.BUTTON_POSITIVE)
                    ?.setAllCaps(false)
            }
    }
}
