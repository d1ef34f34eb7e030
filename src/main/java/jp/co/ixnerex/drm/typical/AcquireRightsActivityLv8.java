/*
 * Extends the license-acquisition browser activity so that certificate errors in its WebView open
 * a warning dialog. createWebView installs a client subclass whose onReceivedSslError passes the
 * SslErrorHandler to SecurityWarningDialogStation.
 */
package jp.co.ixnerex.drm.typical;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import jp.co.ixnerex.drm.android.browser.AcquireRightsActivity;

public class AcquireRightsActivityLv8 extends AcquireRightsActivity {

    @Override
    protected WebView createWebView() {
        final WebView webView = super.createWebView();
        webView.setWebViewClient(new MyWebViewClient());
        return webView;
    }

    @Override
    protected String getDialogMessage(int key) {
        return super.getDialogMessage(key);
    }

    private class MyWebViewClient extends InnerWebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The handler is left pending here, and the dialog's buttons or its dismissal decide
            // whether it proceeds or cancels.
            new SecurityWarningDialogStation(handler, error).createDialog(view.getContext()).show();
        }
    }
}
