/*
 * Base class for activities that show a WebView. initWebView applies the common settings and
 * installs a client that logs each event and offers it to an overridable hook. Each hook returns
 * false by default, and the client then falls back to the default WebViewClient behaviour; a
 * subclass returns true to take over. loadUrl and stopLoading do nothing before initWebView has
 * run or after destroyWebView has cleared the view.
 */
package com.lanretix.pass.launcher.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanretix.pass.launcher.common.LogUtil;
import com.lanretix.pass.launcher.x.app.AppStatusForJava;

public abstract class BaseWebViewActivity extends BaseActivity {
    protected WebView webView;

    protected void initWebView(WebView webView) {
        this.webView = webView;
        // JavaScript is on and saving passwords and form data is off. Pages use a wide viewport
        // zoomed out to fit, and requests carry the app's API user agent.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        this.webView.getSettings().setSaveFormData(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.setVerticalScrollbarOverlay(true);
        this.webView.getSettings().setUserAgentString(AppStatusForJava.getApiUserAgent());
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.info("BaseWebViewActivity", "onPageStarted: url=" + url);
                // Cookies are synced at page start and again at page finish.
                CookieSyncManager.getInstance().sync();
                if (!BaseWebViewActivity.this.handlePageStarted(view, url, favicon)) {
                    super.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.info("BaseWebViewActivity", "onPageFinished: url=" + url);
                CookieSyncManager.getInstance().sync();
                if (!BaseWebViewActivity.this.handlePageFinished(view, url)) {
                    super.onPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.info("BaseWebViewActivity", "shouldOverrideUrlLoading: url=" + url);
                // URLs with this scheme are never loaded in the WebView. They are sent as an
                // ACTION_VIEW intent, and if no activity handles them the failure is only logged
                // and true is still returned.
                if (url.startsWith("control-auoneidsetting://")) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.info("BaseWebViewActivity", "no activity for url=" + url);
                    }
                    return true;
                } else if (!BaseWebViewActivity.this.handleUrlOverride(view, url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.info("BaseWebViewActivity", "onReceivedError: errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl);
                if (!BaseWebViewActivity.this.handleReceivedError(view, errorCode, description, failingUrl)) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
    }

    /**
     * Hooks: return true when handled, which skips the matching WebViewClient default.
     */
    protected boolean handleReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        return false;
    }

    protected boolean handlePageFinished(WebView view, String url) {
        return false;
    }

    protected boolean handlePageStarted(WebView view, String url, Bitmap favicon) {
        return false;
    }

    protected boolean handleUrlOverride(WebView view, String url) {
        return false;
    }

    protected void loadUrl(String url) {
        if (this.webView != null) {
            this.webView.loadUrl(url);
        }
    }

    protected void stopLoading() {
        if (this.webView != null) {
            this.webView.stopLoading();
        }
    }

    /**
     * Order matters. Loading is stopped and the client detached so no more callbacks reach the
     * activity. The view is then taken out of its parent and destroyed, and the field is cleared
     * so later loadUrl and stopLoading calls do nothing.
     */
    protected void destroyWebView() {
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.setWebViewClient(null);
            ViewGroup parent = (ViewGroup) this.webView.getParent();
            if (parent != null) {
                parent.removeView(this.webView);
            }
            this.webView.destroy();
            this.webView = null;
        }
    }
}
