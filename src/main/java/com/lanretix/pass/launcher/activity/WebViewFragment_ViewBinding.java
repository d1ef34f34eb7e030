/*
 * Binds seven WebViewFragment view fields by ID and routes reload button taps to onButtonReload
 * through a debouncing listener. The reload view is kept in this object, not in the fragment, so
 * that unbind can detach its listener. unbind throws if called twice, and otherwise nulls every
 * field it set.
 */
package com.lanretix.pass.launcher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanretix.android.smartpass.R;
import com.lanretix.pass.launcher.search.SearchView;
import com.lanretix.pass.launcher.ui.CommonTitleView;
import com.lanretix.pass.launcher.ui.WidgetCommonWebView;

public class WebViewFragment_ViewBinding implements Unbinder {
    private WebViewFragment target;
    /**
     * Held only so unbind can remove the click listener. The fragment has no field for this
     * button.
     */
    private View buttonReloadView;

    @UiThread
    public WebViewFragment_ViewBinding(final WebViewFragment webViewFragment, View view) {
        this.target = webViewFragment;
        webViewFragment.mCommonTitleView = Utils.findRequiredViewAsType(view, R.id.header_area_second, "field 'mCommonTitleView'", CommonTitleView.class);
        webViewFragment.mSearchView = Utils.findRequiredViewAsType(view, R.id.header_area_search, "field 'mSearchView'", SearchView.class);
        webViewFragment.mPullToRefreshWebView = Utils.findRequiredViewAsType(view, R.id.webview, "field 'mPullToRefreshWebView'", WidgetCommonWebView.class);
        // This ID comes from a different R class than the other IDs, so the inflated layout must
        // contain that SDK progress view.
        webViewFragment.mProgressView = Utils.findRequiredViewAsType(view, jp.dalrezo.sdk.R.id.progress_horizontal, "field 'mProgressView'", ProgressBar.class);
        // findRequiredView returns a plain View without a class check, matching the untyped
        // fields.
        webViewFragment.mShadowView = Utils.findRequiredView(view, R.id.shadow_view, "field 'mShadowView'");
        webViewFragment.mWebViewRoot = Utils.findRequiredViewAsType(view, R.id.web_view_display_root, "field 'mWebViewRoot'", ViewGroup.class);
        webViewFragment.mLayoutNetworkError = Utils.findRequiredView(view, R.id.layout_network_error, "field 'mLayoutNetworkError'");
        // The quoted method name appears in the exception message when the button is missing.
        View reloadButton = Utils.findRequiredView(view, R.id.button_reload, "method 'onButtonReload'");
        this.buttonReloadView = reloadButton;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // double tap does not trigger two reloads.
        reloadButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                webViewFragment.onButtonReload();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        WebViewFragment webViewFragment = this.target;
        if (webViewFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        webViewFragment.mCommonTitleView = null;
        webViewFragment.mSearchView = null;
        webViewFragment.mPullToRefreshWebView = null;
        webViewFragment.mProgressView = null;
        webViewFragment.mShadowView = null;
        webViewFragment.mWebViewRoot = null;
        webViewFragment.mLayoutNetworkError = null;
        // Detaching the listener stops the button from keeping the fragment reachable through the
        // anonymous class.
        this.buttonReloadView.setOnClickListener(null);
        this.buttonReloadView = null;
    }
}
