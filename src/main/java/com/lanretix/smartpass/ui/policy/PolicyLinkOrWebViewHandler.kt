/*
 * Helpers for the policy screen: they open a tapped link in an outside app, run one-shot
 * composition effects, build a WebView that shows a policy's HTML, and build the factory for the
 * screen's view model. The WebView reads its HTML from kiyakuText and hands navigation to the
 * given WebViewClient. The factory gets an assisted factory from the activity's Hilt entry point
 * and passes it the policy info. That way the view model receives both its argument and its
 * injected dependencies.
 */
package com.lanretix.smartpass.ui.policy

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanretix.smartpass.core.model.PolicyContentInfo
import dagger.hilt.android.EntryPointAccessors

// Opens the link in a browser; does nothing when no app can handle it.
internal fun PrivacyPolicyActivity.privacyPolicyLinkHandler(link: Link) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)).apply {
            // This browser extra carries the caller's package name, so a browser can reuse one
            // window for links from this app.
            val browserAppIdKey = "com.android.browser.application_id"
            val applicationPackageName = packageName
            putExtra(browserAppIdKey, applicationPackageName)
        })
    } catch (e: ActivityNotFoundException) {
        return
    }
}

// Runs the action when the effect enters the composition; nothing happens on dispose.
internal fun DisposableEffectScope.invokeOnEnter(action: () -> Unit): DisposableEffectResult {
    action()
    return onDispose { }
}

internal fun createPolicyWebView(
    context: Context,
    policy: PolicyContentInfo.PolicyContent,
    webViewClient: WebViewClient,
): WebView {
    val view = WebView(context)
    view.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    view.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    view.isScrollbarFadingEnabled = false
    view.settings.javaScriptEnabled = true
    view.webViewClient = webViewClient
    // Base64 encoding stops characters such as # or % in the HTML from being read as URL syntax.
    view.loadData(
        Base64.encodeToString(policy.kiyakuText.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
        "text/html;charset=UTF-8",
        "base64",
    )
    return view
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun PrivacyPolicyActivity.ViewModelFactory(policyContentInfo: PolicyContentInfo?): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        // A PrivacyPolicyViewModel is returned for any modelClass, so the cast is only correct
        // when that class is requested.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            EntryPointAccessors.fromActivity(
                this@ViewModelFactory,
                PrivacyPolicyViewModel.ActivityCreatorEntryPoint::class.java,
            ).factory.create(policyContentInfo) as T
    }
