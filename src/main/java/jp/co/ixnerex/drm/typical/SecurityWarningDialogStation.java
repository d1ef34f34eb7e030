/*
 * Runs the SSL warning dialog and resolves the pending SslErrorHandler at most once from the
 * user's choice. The dialog's buttons and its dismiss listener all report to this station. The
 * negative button, labelled continue, calls complete(true), and a dismissal calls complete(false).
 */
package jp.co.ixnerex.drm.typical;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

@TargetApi(8)
public class SecurityWarningDialogStation implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

    private SslErrorHandler handler;
    private final SecurityWarningDetailsBuilder details;

    public SecurityWarningDialogStation(SslErrorHandler handler, SslError error) {
        this.handler = handler;
        this.details = new SecurityWarningDetailsBuilder(error);
    }

    void complete(boolean handled) {
        SslErrorHandler gate = this.handler;
        // Clearing the handler before acting makes later calls do nothing: after continue
        // proceeds, the dismissal that follows finds null and does not cancel.
        this.handler = null;

        if (null != gate) {
            if (handled) {
                gate.proceed();
            } else {
                gate.cancel();
            }
        }
    }

    public Dialog createDialog(final Context context) {
        final SecurityWarningDialogStation station = this;
        final AlertDialog dialog = new AlertDialog(context) {
            {
                setIcon(android.R.drawable.ic_dialog_alert);
                setTitle(R.string.wsdrm_typical_dlgSecurityWarningTitle);
                setView(details.buildView(context));
                setOnDismissListener(station);
                // The positive slot has the cancel label and the negative slot has the continue
                // label. onClick treats only BUTTON_NEGATIVE as continue, so swapping the labels
                // needs the same swap in onClick.
                setButton(AlertDialog.BUTTON_POSITIVE, context.getString(android.R.string.cancel), station);
                setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.wsdrm_typical_dlgSecurityWarningContinue), station);
            }
        };

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        complete(false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case AlertDialog.BUTTON_NEGATIVE:
            complete(true);
            break;
        // Cancel does nothing here; the dismissal that follows the click calls complete(false),
        // which cancels the handler.
        default:
            break;
        }
    }
}
