/*
 * Turns an SslError into the content view of the security warning dialog. The view has one row per
 * certificate problem the error reports, plus a message that names the host when the platform
 * exposes the URL. buildView inflates the layout, fills a placeholder group with rows from
 * buildErrorMessages, and sets the second message from buildMessage.
 */
package jp.co.ixnerex.drm.typical;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

@TargetApi(8)
class SecurityWarningDetailsBuilder {

    private final SslError sslError;

    SecurityWarningDetailsBuilder(SslError sslError) {
        this.sslError = sslError;
        Log.i("SecurityWarning", "SslError: " + sslError);
    }

    View buildView(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.wsdrm_typical_ssl_warning, null);

        final ViewGroup errorsView = (ViewGroup) view.findViewById(R.id.wsdrm_typical_placeholder);
        for (final String text : buildErrorMessages(context)) {
            // Each row is inflated against the placeholder without attaching it, so the row gets
            // its layout params from that group before addView adds it.
            final View itemView = inflater.inflate(R.layout.wsdrm_typical_ssl_warning_item, errorsView, false);
            final TextView itemTextView = (TextView) itemView.findViewById(R.id.wsdrm_typical_warning_text);
            itemTextView.setText(text);
            errorsView.addView(itemView);
        }

        final TextView messageView = (TextView) view.findViewById(R.id.wsdrm_typical_message2);
        messageView.setText(buildMessage(context));

        return view;
    }

    @TargetApi(14)
    String buildMessage(Context context) {
        final String guardMessage = context.getString(R.string.wsdrm_typical_dlgSecurityWarningMessage2);
        // SslError.getUrl is only available from API 14, so older devices get just the generic
        // message.
        if (14 <= Build.VERSION.SDK_INT) {
            final String url = this.sslError.getUrl();
            if (url != null) {
                final String host = Uri.parse(url).getHost();
                // A URL whose parsed host is null or empty also falls back to the generic message.
                if (!TextUtils.isEmpty(host)) {
                    final String m0 = context.getString(R.string.wsdrm_typical_dlgSecurityWarningMessage2a, host);
                    // The host sentence and the generic sentence are joined with no separator, so
                    // any spacing must come from the string resources.
                    return m0 + guardMessage;
                }
            }
        }
        return guardMessage;
    }

    Iterable<String> buildErrorMessages(Context context) {
        final ArrayList<String> mesList = new ArrayList<String>();
        // Each matching flag adds one message in the fixed order of Pair.all, so an error that is
        // both untrusted and expired shows two rows, untrusted first.
        for (final Pair errp : Pair.all()) {
            if (this.sslError.hasError(errp.error)) {
                mesList.add(context.getString(errp.messageId));
            }
        }
        // When none of the listed flags match, a single unknown-error row is added, so the list is
        // never empty.
        if (mesList.isEmpty()) {
            mesList.add(context.getString(R.string.wsdrm_typical_ssl_unknown));
        }
        return mesList;
    }

    private static class Pair {
        final int error;
        final int messageId;
        Pair(int error, int messageId) {
            this.error = error;
            this.messageId = messageId;
        }

        /**
         * A new array is built on each call, and the order here sets the order of the rows in the
         * dialog.
         */
        static Pair[] all() {
            return new Pair[]{
                new Pair(SslError.SSL_UNTRUSTED, R.string.wsdrm_typical_ssl_untrusted),
                new Pair(SslError.SSL_IDMISMATCH, R.string.wsdrm_typical_ssl_id_mismatch),
                new Pair(SslError.SSL_EXPIRED, R.string.wsdrm_typical_ssl_expired),
                new Pair(SslError.SSL_NOTYETVALID, R.string.wsdrm_typical_ssl_not_yet_valid),
                new Pair(SslError.SSL_DATE_INVALID, R.string.wsdrm_typical_ssl_date_invalid),
                new Pair(SslError.SSL_INVALID, R.string.wsdrm_typical_ssl_invalid),
            };
        }
    }
}
