package com.ixmefen.android;

import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixmefen.android.events.SessionInformationRequest;
import com.ixmefen.util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface exposed to JavaScript which allows web pages
 * to request the current session information.
 */
public class WebAppInterface {

    private AndroidCSA csa;
    private WebView webView;

    public WebAppInterface(final AndroidCSA csa, final WebView webView) {
        this.csa = csa;
        this.webView = webView;
    }

    private void sendSessionInformationToPage(String sessionInformation, final String windowId, final boolean isInitial) throws JSONException {
        // Passes the session information, the consent key and the window identifier
        // to the page's session information callback

        AndroidCSA.getLogger().logDebug("receiveSessionInformationFromEventQueue called with sessionInformation [" + sessionInformation + "] and windowId[" + windowId + "]");

        // "" is the denied reply and is sent unchanged. Any other value, including null, is turned
        // into session JSON.
        if ("".equals(sessionInformation) == false) {
            sessionInformation = buildSessionJson(sessionInformation);
        }

        // The values are passed to the page as single-quoted string literals
        final String p3p = AndroidCSA.getConsentApi().getConsentType() != null ? AndroidCSA.getConsentApi().getConsentType().getKey() : "";
        final StringBuilder builder = new StringBuilder();
        // The callback runs only if the page defines it:
        // window.<name>onInitialSessionInformationResponse or
        // window.<name>onInPageSessionInformationResponse. A null argument appears as the text
        // null inside the quotes.
        builder.append("if(window.").append(AndroidCSA.getCurrentCSAName()).append(isInitial ? "onInitialSessionInformationResponse){" : "onInPageSessionInformationResponse){").append("window.").append(AndroidCSA.getCurrentCSAName()).append(isInitial ? "onInitialSessionInformationResponse(": "onInPageSessionInformationResponse(").append("'").append(escapeForScript(sessionInformation)).append("','").append(escapeForScript(p3p)).append("','").append(escapeForScript(windowId)).append("');}");
        evaluateScript(builder.toString());
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeForScript(final String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first; otherwise the backslashes added for quotes and line
        // breaks would be doubled. For example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private String buildSessionJson(final String sessionInformation) throws JSONException {
        final JSONObject json;

        // A null value means the current session's full JSON, including flags and exception rules.
        if (sessionInformation == null) {
            json = new JSONObject(csa.getEventQueue().getSession().toJson());
        } else {
            json = new JSONObject(sessionInformation);
        }

        json.put("loadBalancerId", AndroidCSA.getLoadBalancerId());
        final String uvt = AndroidCSA.getSharedDeviceId();

        // The uvt key is added only when a shared device id exists.
        if (uvt != null) {
            json.put("uvt", uvt);
        }
        return json.toString();
    }

    private final boolean isSharingAllowedFor(final String pageUrl) {
        AndroidCSA.getLogger().logDebug("isSessionSharingAllowedFor " + pageUrl);

        // This check comes before the domain list, so local files pass even when no domains are
        // configured.
        if (pageUrl.startsWith("file://")) {
            return true; // local files are always allowed to share
        }
        final String[] allowed = AndroidCSA.getSharedDeviceIdWithWebViewDomains();
        final String hostByName = Utils.extractHost(pageUrl);

        if (allowed != null) {
            for (final String allow : allowed) {
                final String domain = allow.trim();
                if (hostByName.equals(domain) || hostByName.endsWith(domain.startsWith(".") ? domain : "." + domain)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected String getPageUrl(final WebView webView) {
        return this.webView.getUrl();
    }

    protected String getCookies(final String pageUrl) {
        final CookieManager cookieManager = CookieManager.getInstance();
        // The cookie lookup gives null when no CookieManager is available, and access is then
        // refused.
        if (cookieManager == null) {
            return null;
        }
        return cookieManager.getCookie(pageUrl);
    }

    protected void queueRequest(final SessionInformationRequest interfaceRequest) {
        csa.getEventQueue().enqueue(interfaceRequest);
    }

    protected void runOnMainThread(final Runnable r) {
        // Creates a new Handler on the main looper for each call.
        new Handler(Looper.getMainLooper()).post(r);
    }

    void deliverSessionInformation(final String deliverThisPlease, final String replyFlag, final boolean isInitial) throws JSONException {
        sendSessionInformationToPage(deliverThisPlease, replyFlag, isInitial);
    }

    /**
     * Validates the page which made the interface request.
     * A page loaded from a local file is allowed when the web view shows that same file.
     * Any other page must be allowed to share sessions, and the "&lt;appId&gt;persisted" cookie
     * held for the page must match the cookie value supplied by the page.
     */
    protected final boolean isAccessAllowed(final String appId, final String requestingPageUrl, final String requestingCookies, final String windowId) {

        // If the service is disabled
        if (AndroidCSA.isEnabled() == false) {
            return false;
        }

        if (windowId == null) {
            return false;
        }

        if (requestingPageUrl == null) {
            return false;
        }

        // For files do not compare cookies.
        if (requestingPageUrl.startsWith("file://")) {
            final String pageUrl = getPageUrl(webView);
            if (pageUrl == null) {
                return false;
            }
            return pageUrl.startsWith("file://") && pageUrl.equals(requestingPageUrl);
        }

        if (requestingCookies == null) {
            return false;
        }

        if (isSharingAllowedFor(requestingPageUrl) == false) {
            return false;
        }

        final String cookieString = getCookies(requestingPageUrl);
        final String juidTestVal = Utils.findCookieValue(appId + "persisted", cookieString);
        // A missing or empty stored cookie always refuses access, even if the page supplied no
        // value.
        if (juidTestVal == null || juidTestVal.length() == 0) {
            return false;
        }
        // The stored cookie value must match the value supplied by the page
        return ObjectUtils.equalsSafe(juidTestVal, requestingCookies);
    }

    protected void evaluateScript(final String script) {
        // evaluateJavascript must be called on the web view's UI thread, so the script is posted
        // there.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * JavaScript calls arrive on a background thread, so all the work moves to the main thread.
     */
    @JavascriptInterface
    public void requestSessionInformation(final String requestingPageUrl, final String requestingCookies, final String windowId, final boolean isInitial) {

        runOnMainThread(new Runnable() {

            public void run() {
                try {
                    final String appId = AndroidCSA.getCurrentCSAName();

                    AndroidCSA.getLogger().logDebug("requestSessionInformation called with [" + requestingPageUrl + "] and [" + requestingCookies + "]");

                    // Validate the request
                    if (isAccessAllowed(appId, requestingPageUrl, requestingCookies, windowId) == true) {
                        AndroidCSA.getLogger().logDebug("queueing sessionInformationRequest");
                        final SessionInformationRequest interfaceRequest = new SessionInformationRequest(DataCaptureType.MANUAL, windowId, WebAppInterface.this, isInitial);
                        queueRequest(interfaceRequest);
                    } else {
                        // If we do not allow it we reply straight away with empty session information
                        AndroidCSA.getLogger().logDebug("access denied for page=" + requestingPageUrl + " with cookies=" + requestingCookies);
                        // A refused page still gets a reply, with empty session information plus
                        // the consent key and window id.
                        sendSessionInformationToPage("", windowId, isInitial);
                    }

                } catch (final Throwable e) {
                    AndroidCSA.getLogger().logThrowable(e);
                }
            }
        });
    }
}
