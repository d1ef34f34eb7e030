package com.lanretix.smartpass.ui.help

import android.app.TaskStackBuilder
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.android.smartpass.Main
import com.lanretix.pass.launcher.common.LaunchAppManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.appscheme.HttpsScheme
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.web.simple.SimpleWebChromeClient
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewAnalytics
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewClient
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewScreen
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewViewModel
import com.lanretix.smartpass.url.UrlTargetResolver
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HelpWebViewActivity : Hilt_HelpWebViewActivity() {
    @Inject
    lateinit var urlTargetResolver: UrlTargetResolver

    @Inject
    lateinit var reproManager: ReproManager

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var launchAppManager: LaunchAppManager

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var simpleWebViewAnalytics: SimpleWebViewAnalytics

    /**
     * The page name last reported for analytics; the back event is sent with it.
     */
    internal var analyticsScreenName: String? = null

    internal fun openExternalBrowser(uri: Uri) {
        try {
            startActivity(
                Intent(Intent.ACTION_VIEW, uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        } catch (_: ActivityNotFoundException) {
            // ブラウザが無い場合は何もしない。
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Without a data URI there is nothing to show, so the activity closes at once.
        val uri = intent.data ?: run {
            finish()
            return
        }
        val url = uri.toString()
        // A missing "name" extra gives an empty page name, and that name is reported for every
        // page loaded here.
        val name = intent.getStringExtra("name") ?: ""

        // A page on another host stays in the WebView only on one of these domains. A host matches
        // on an exact name or any subdomain, so "help.au.com" matches "au.com" but "notau.com"
        // does not.
        val domains = listOf(
            "bravovel.jp",
            "au.com",
            "lanretix.com",
            "mediba.jp",
            "au.wi2.ne.jp",
            "wowma.jp",
            "menu.jp",
        )

        // The page the WebView is on right now wins; the launch url is used only when there is no
        // view or its URL is empty. The name is stored for the back event and also returned.
        val pageName: (WebView) -> String = { view ->
            val currentUrl = view.url?.takeIf { it.isNotEmpty() }
            val screenName = name + "Webview(" + (currentUrl ?: url) + "\uff09"
            analyticsScreenName = screenName
            screenName
        }

        // Returns true once this activity has taken the navigation itself (a new activity, the
        // browser or a Custom Tab), and false to leave it to the WebView.
        val onInterceptUrl: (Uri) -> Boolean = { nextUri ->
            val scheme = HttpsScheme.parse(nextUri)
            if (scheme == null) {
                openExternalBrowser(nextUri)
                true
            } else {
                val topUri = Uri.parse("https://portal.example")
                val targetUri = scheme.uri
                // A null, empty or slash-less path is given a trailing slash so only the root
                // matches: "" becomes "/" (top page), while "/help" becomes "/help/".
                val isTopPage = targetUri.host == topUri.host && run {
                    val rawPath = targetUri.path
                    val path = if (rawPath.isNullOrEmpty()) "/" else if (rawPath.last() != '/') "$rawPath/" else rawPath
                    path == "/"
                }
                if (isTopPage) {
                    // Top page of the service: Main becomes the root of a new task stack instead of
                    // being pushed on top of this WebView screen.
                    TaskStackBuilder.create(this)
                        .addNextIntent(Intent(this, Main::class.java))
                        .startActivities()
                    true
                } else {
                    when (urlTargetResolver.resolveTarget(scheme)) {
                        HttpsScheme.Target.Browser -> {
                            openExternalBrowser(targetUri)
                            true
                        }

                        HttpsScheme.Target.ChromeCustomTab -> {
                            launchAppManager.openUrl(this, targetUri.toString())
                            true
                        }

                        HttpsScheme.Target.WebView -> {
                            // A page on the launch url's host stays in the WebView without the
                            // domain check; a URL with no host counts as unlisted.
                            val host = nextUri.host
                            val isListed = host == uri.host || (host != null && domains.any { domain ->
                                host == domain || host.endsWith(".$domain")
                            })
                            if (!isListed) {
                                // リストにないドメインは標準ブラウザを起動
                                openExternalBrowser(targetUri)
                            }
                            !isListed
                        }
                    }
                }
            }
        }

        val simpleWebViewClient = SimpleWebViewClient(
            reproManager,
            onInterceptUrl,
            simpleWebViewAnalytics,
            pageName,
            HelpActivityCallback(this, 0),
            HelpActivityCallback(this, 1),
        )
        val chromeClient = SimpleWebChromeClient()

        setContent {
            SmartpassTheme {
                // The view model is scoped to this activity, so it survives recomposition and
                // configuration changes.
                val viewModel: SimpleWebViewViewModel = viewModel()
                SimpleWebViewScreen(
                    this@HelpWebViewActivity,
                    viewModel,
                    url,
                    HelpActivityCallback(this@HelpWebViewActivity, 2),
                    simpleWebViewClient,
                    chromeClient,
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    companion object {
    }
}
