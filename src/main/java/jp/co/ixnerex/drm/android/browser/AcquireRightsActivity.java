/*
 * Shows the rights issuer's web page and turns a rights download started from it into a stored
 * rights record. onCreate loads the StartParam's issuer URL into a hidden WebView; when the page
 * triggers a download with a rights MIME type, the download URL and the content URI go to an
 * AcquireRightsAsyncRunner, and other downloads only post a runnable that shows the WebView. Two
 * progress dialogs follow page loading, and the destroyed flag keeps callbacks that arrive after
 * onDestroy from touching dialogs or starting work.
 */
package jp.co.ixnerex.drm.android.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.ixnerex.drm.android.AcquireRightsAsyncTask;
import jp.co.ixnerex.drm.android.AcquireRightsTask;
import jp.co.ixnerex.drm.android.pub.WsdAcquireRightsInteraction;
import jp.co.ixnerex.toolbox.util.TbLog;
import jp.co.ixnerex.toolbox.webkit.TbWebView;
import jp.co.ixnerex.toolbox.webkit.ZoomWebView;

@SuppressLint("SetJavaScriptEnabled")
public class AcquireRightsActivity extends Activity {

    private final String stateKey = "webViewState";
    final TbLog log;
    boolean destroyed = false;
    Handler handler;
    private WebView webView;
    private WsdAcquireRightsInteraction.StartParam startParam;
    AcquireRightsAsyncTask acquireTask;

    public AcquireRightsActivity() {
        log = TbLog.forOwner(this);
    }

    protected WebView createWebView() {
        WebView webView = new ZoomWebView(this);

        WebSettings settings = webView.getSettings();
        // The WebView's default agent is the base, so the issuer's pages see the same appended
        // suffix and client ids as the background HTTP request.
        String uAgent = AcquireRightsTask.buildUserAgent(
                this, settings.getUserAgentString());
        settings.setUserAgentString(uAgent);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new InnerWebViewClient());
        webView.setDownloadListener(new InnerDownloadListener());
        webView.getSettings().setJavaScriptEnabled(true);

        // Hidden until onPageFinished makes it visible, so nothing shows before the first page
        // loads.
        webView.setVisibility(View.GONE);

        return webView;
    }

    /**
     * Maps a dialog id to a string resource looked up by name at run time; an unknown id or a
     * missing resource gives an empty message.
     */
    protected String getDialogMessage(int id) {
        String messageKey = null;
        switch (id) {
        case 4321201:
            messageKey = "wsdrm_browser_acquiring_rights";
            break;
        case 4321202:
            messageKey = "wsdrm_browser_acquiring_web_page";
            break;
        }

        if (messageKey != null) {
            int resId = getResources().getIdentifier(messageKey, "string", getPackageName());
            if (resId != 0) {
                return getString(resId);
            }
        }

        return "";
    }

    @Override
    public void onBackPressed() {
        // Walks back through the issuer's pages first; only on the first page does Back end the
        // screen with ESCAPING, which DrmActivity.handleActivityResult turns into false.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(WsdAcquireRightsInteraction.ResultCode.ESCAPING.toInt());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        Intent intent = getIntent();
        startParam = WsdAcquireRightsInteraction.StartParam.fromIntent(intent);

        webView = createWebView();
        setContentView(webView);
        webView.loadUrl(startParam.rightsIssuer);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 4321201: {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getDialogMessage(id));
            return dialog;
        }

        // Only this page-loading dialog can be cancelled, handing the cancel to
        // CancelAcquireListener.
        case 4321202: {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getDialogMessage(id));
            dialog.setOnCancelListener(new CancelAcquireListener(this));
            return dialog;
        }

        default:
        }

        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        // Set first so download and page callbacks that still arrive see it and return;
        // cancel(false) does not interrupt an acquisition already running in the background.
        destroyed = true;
        if (acquireTask != null) {
            acquireTask.cancel(false);
            acquireTask = null;
        }

        ZoomWebView.destroyWebView(webView);

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Posted to the handler rather than run here, so it runs after creation finishes.
        if (!destroyed) {
            handler.post(new LoadStartPageRunnable(this));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        TbWebView.restoreState(webView, savedInstanceState, stateKey);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        TbWebView.saveState(webView, outState, stateKey);

        super.onSaveInstanceState(outState);
    }

    protected class InnerDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                String contentDisposition, String mimetype,
                long contentLength) {
            if (destroyed) {
                return;
            }

            // The Entry pairs the content URI from the start parameters with the download URL,
            // which AcquireRightsTask fetches and stores under that content URI; it goes in an
            // Entry array because doInBackground casts its arguments to one.
            if (AcquireRightsTask.isRightsMimeType(mimetype)) {
                acquireTask = new AcquireRightsAsyncRunner(
                        AcquireRightsActivity.this, getApplicationContext());

                acquireTask.execute(
                        new AcquireRightsTask.Entry[] { new AcquireRightsTask.Entry(
                                startParam.contentUri, url) });
            } else {
                if (!destroyed) {
                    handler.post(new ShowWebViewRunnable(AcquireRightsActivity.this));
                }
            }
        }
    }

    public class InnerWebViewClient extends WebViewClient {

        protected InnerWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            webView.setVisibility(View.VISIBLE);
            webView.requestFocus();

            if (!destroyed) {
                // Ends the page-loading dialog shown by onPageStarted.
                removeDialog(4321202);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (!destroyed) {
                // Swaps the rights-acquiring dialog, if shown, for the page-loading one on every
                // navigation.
                removeDialog(4321201);
                showDialog(4321202);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
