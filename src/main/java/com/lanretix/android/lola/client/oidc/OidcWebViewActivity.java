/*
 * Runs an OIDC authorization page inside a WebView. It reads a start URL and a redirect URL from
 * the launching intent, loads the start URL and sends every navigation through handleRedirect,
 * which acts on URLs that begin with the redirect URL. Exits report to the OidcManager singleton:
 * a canceling state at start, a new intent, or back with no page history cancel; a WebView failure
 * or failed retry reports the failure; and the final redirect finishes authentication. Each report
 * runs on a new background thread, followed by releaseWebView and finishAndRemoveTask. The webView
 * field is shared by the lifecycle methods, the back handlers and the static handleRedirect, which
 * may replace it.
 */
package com.lanretix.android.lola.client.oidc;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.lanretix.android.lola.client.util.Util;

public class OidcWebViewActivity extends BaseActivity {

    public static final int REQUEST_NONE = 0;

    /**
     * Public so the static handleRedirect can swap it; null before creation succeeds and after
     * releaseWebView.
     */
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String startUrl = intent.getStringExtra("com.lanretix.android.lola.oidcWebViewStartUrl");
        String redirectUrl = intent.getStringExtra("com.lanretix.android.lola.oidcWebViewRedirectUrl");

        OidcManager.AuthenticationState authenticationState;
        // The state is read while holding the manager's lock object, so the read is synchronized
        // with other code that holds that lock.
        synchronized (OidcManager.getInstance().mLockAuthenticationState) {
            authenticationState = OidcManager.getInstance().getAuthenticationState();
        }
        // The page is opened only if authentication is not being canceled and both URLs are
        // non-empty; otherwise the flow is canceled at once.
        if ((OidcManager.AuthenticationState.CANCELING != authenticationState)
                && Util.isNotEmpty(startUrl) && Util.isNotEmpty(redirectUrl)) {
            try {
                WebView view = new WebView(this);
                view.getSettings().setJavaScriptEnabled(true);
                // Both overrides are needed: the String form is used by older platform versions
                // and the WebResourceRequest form from API 24. Both delegate to handleRedirect,
                // and a true result stops the WebView from loading that URL itself.
                view.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return handleRedirect(OidcWebViewActivity.this, redirectUrl, url);
                    }

                    @TargetApi(24)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        String url = request.getUrl().toString();
                        return handleRedirect(OidcWebViewActivity.this, redirectUrl, url);
                    }
                });
                view.loadUrl(startUrl);
                setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Assigned last, so the field stays null if creating or loading the view throws.
                webView = view;
            } catch (Exception e) {
                // Manager callbacks run on a new thread instead of the UI thread that is calling
                // onCreate.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().launchWebViewFailed();
                    }
                }).start();
                releaseWebView();
                finishAndRemoveTask();
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OidcManager.getInstance().cancelAuthentication();
                }
            }).start();
            releaseWebView();
            finishAndRemoveTask();
            // Returning here skips the inset and back-press setup for an activity that is already
            // finishing.
            return;
        }

        if (Build.VERSION.SDK_INT >= 35) {
            EdgeToEdge.enable(this);
        }

        if (Build.VERSION.SDK_INT >= 35) {
            // On API 35 and above the content is drawn edge to edge, so the root view is padded by
            // the system bar and display cutout insets to keep the page out from under them.
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v, windowInsets) -> {
                Insets insets = windowInsets.getInsets(
                        WindowInsetsCompat.Type.systemBars()
                                | WindowInsetsCompat.Type.displayCutout()
                );

                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                // Returning CONSUMED stops these insets from being applied again to child views.
                return WindowInsetsCompat.CONSUMED;
            });
        }

        // Back first steps through the WebView's page history; only at the first page does it
        // cancel authentication and close the activity.
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // With no WebView, the press is swallowed and nothing happens.
                if (webView == null) {
                    return;
                }

                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OidcManager.getInstance().cancelAuthentication();
                        }
                    }).start();
                    releaseWebView();
                    finishAndRemoveTask();
                }
            }
        };

        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The manager is told when this screen gains or loses the foreground, pairing with onPause
        // below.
        OidcManager.getInstance().onForegroundChange(true);
    }

    @Override
    public final void onPause() {
        super.onPause();

        OidcManager.getInstance().onForegroundChange(false);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Any new intent delivered to this activity ends the flow as a cancellation.
        super.onNewIntent(intent);

        new Thread(new Runnable() {
            @Override
            public void run() {
                OidcManager.getInstance().cancelAuthentication();
            }
        }).start();
        releaseWebView();
        finishAndRemoveTask();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key directly as well, with the same history-then-cancel rule as the
        // back callback; returning true consumes the key.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (null == webView) {
                return super.onKeyDown(keyCode, event);
            }
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().cancelAuthentication();
                    }
                }).start();
                releaseWebView();
                finishAndRemoveTask();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Intercepts navigation to the redirect URL: either reloads the retry URL or ends authentication.
    public static boolean handleRedirect(OidcWebViewActivity activity, String redirectUrl,
            String url) {
        if (Util.isNotEmpty(url) && url.startsWith(redirectUrl)) {
            boolean endFlag = false;
            // When the manager asks for a retry, it builds a new authorization URL from the
            // redirect; a non-zero statusCode in its result means the retry URL could not be
            // built.
            if (OidcManager.getInstance().isRetryRequired(Uri.parse(url))) {
                OidcParam.OidcAuthzAuReqUrl result =
                        OidcManager.getInstance().getOidcAuthzAuReqRetryUrl(Uri.parse(url));
                if (result.result.statusCode != 0) {
                    endFlag = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OidcManager.getInstance().retryFailed(result.result);
                        }
                    }).start();
                } else {
                    String startUrl = result.url;
                    // The old view is destroyed before a new one is created, and setContentView
                    // replaces it on screen.
                    activity.releaseWebView();
                    try {
                        WebView view = new WebView(activity);
                        view.getSettings().setJavaScriptEnabled(true);
                        view.setWebViewClient(new WebViewClient() {

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return handleRedirect(activity, redirectUrl, url);
                            }

                            @TargetApi(24)
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                String url = request.getUrl().toString();
                                return handleRedirect(activity, redirectUrl, url);
                            }
                        });
                        view.loadUrl(startUrl);
                        activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        activity.webView = view;
                    } catch (Exception e) {
                        endFlag = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                OidcManager.getInstance().launchWebViewFailed();
                            }
                        }).start();
                    }
                }
            } else {
                // A redirect that needs no retry is final, so the manager completes authentication
                // from the redirect URL.
                endFlag = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OidcManager.getInstance().finishAuthentication(Uri.parse(url));
                    }
                }).start();
            }
            // endFlag is set on every path except a successful retry, which keeps the activity
            // open with the new view.
            if (endFlag) {
                activity.releaseWebView();
                activity.finishAndRemoveTask();
            }
            // Redirect URLs are always reported as handled, so the WebView never loads them
            // itself.
            return true;
        }
        return false;
    }

    /**
     * Safe to call repeatedly because of the null check. The client is detached before destroy so
     * the dying view makes no more calls into handleRedirect.
     */
    public final void releaseWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }
}
