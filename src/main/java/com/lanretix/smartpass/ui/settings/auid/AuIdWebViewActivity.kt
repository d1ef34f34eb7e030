/*
 * Shows the page named by the launch intent's "url" extra in a Compose web view screen, and closes
 * at once when that extra is missing or empty. onCreate builds what SimpleWebViewClient needs: a
 * page-name provider for analytics, a host filter that hands outside links to other apps, and two
 * AuIdLoginAction callbacks. These go into SimpleWebViewScreen under SmartpassTheme, together with
 * a fresh chrome client and the screen's view model. The injected managers are read only after
 * super.onCreate, where the Hilt base class fills them.
 */
package com.lanretix.smartpass.ui.settings.auid

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.app.analytics.firebase.ContentSemanticsLambda
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.web.simple.SimpleWebChromeClient
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewAnalytics
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewClient
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewScreen
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class AuIdWebViewActivity : Hilt_AuIdWebViewActivity() {

    @Inject
    lateinit var reproManager: ReproManager

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var simpleWebViewAnalytics: SimpleWebViewAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        val url = intent.getStringExtra("url")
        // Without a URL there is nothing to load, so the activity finishes before any content is
        // set.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val name = intent.getStringExtra("name").orEmpty()

        // The page name is the item name followed by the current URL, or the launch URL while the
        // page has none.
        val pageName = ContentSemanticsLambda(url, name, 12)
        // The cast assumes ContentSemanticsLambda returns a String for the given web view.
        val pageNameProvider: (WebView) -> String = { pageName(it) as String }
        val allowedDomains = listOf("accounts.example", "portal.example")
        // Links to another host leave the web view unless the host is one of the allowed domains
        // or their subdomains.
        val filter: (Uri) -> Boolean = filter@{ uri ->
            val host = uri.host
            // A link on the launch URL's own host stays in the web view; if both hosts are null
            // they also compare equal and the link stays.
            if (host == Uri.parse(url).host) return@filter false
            // A null host, as for non-hierarchical URIs, skips the domain check and is always sent
            // outside.
            if (host != null) {
                for (domain in allowedDomains) {
                    // For portal.example, the hosts portal.example and a.portal.example stay, but
                    // myportal.example does not, because a suffix only matches after a leading
                    // dot.
                    if (host == domain || host.endsWith(".$domain")) return@filter false
                }
            }
            // Every other link goes to the system as ACTION_VIEW. If no app can handle it, the
            // exception is swallowed and the link still counts as handled, so the web view does
            // not open it.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                // No installed app can open this URL.
            }
            true
        }
        // Kind 0 leads to startLogoutScreen and kind 1 to startLogoutScreenWithoutFlag.
        val onLoginUrl = AuIdLoginAction(activity = this, kind = 0)
        val onLogoutUrl = AuIdLoginAction(activity = this, kind = 1)
        val client = SimpleWebViewClient(
            reproManager,
            filter,
            simpleWebViewAnalytics,
            pageNameProvider,
            onLoginUrl,
            onLogoutUrl,
        )
        val clientChrome = SimpleWebChromeClient()

        // viewModel() is scoped to this activity, so the view model outlives configuration
        // changes, while the clients above are rebuilt on each onCreate.
        setContent {
            SmartpassTheme {
                // Back goes through the dispatcher, so registered back callbacks run before the
                // activity finishes. The back event carries the page name of the web view.
                SimpleWebViewScreen(
                    activity = this@AuIdWebViewActivity,
                    viewModel = viewModel<SimpleWebViewViewModel>(),
                    initialUrl = url,
                    onClickBack = { onBackPressedDispatcher.onBackPressed() },
                    client = client,
                    chromeClient = clientChrome,
                    onWebViewInit = {
                        AnalyticsComponent.sendBackButtonEvent(applicationContext, pageNameProvider(this))
                    },
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground clears FLAG_SECURE from the window, so screenshots and recents
        // thumbnails are no longer blocked by it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    companion object {
    }
}
