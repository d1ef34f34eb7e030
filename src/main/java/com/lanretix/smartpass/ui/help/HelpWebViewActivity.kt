package com.lanretix.smartpass.ui.help

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.common.LaunchAppManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.web.simple.LoginUrlAction
import com.lanretix.smartpass.ui.web.simple.LogoutUrlAction
import com.lanretix.smartpass.ui.web.simple.SimpleWebChromeClient
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewAnalytics
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewClient
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewScreen
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewViewModel
import com.lanretix.smartpass.url.UrlDeployType
import com.lanretix.smartpass.url.UrlTarget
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

    private var url: String? = null

    private fun openExternalBrowser(uri: Uri) {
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
        val pageName = intent.getStringExtra("name") ?: ""

        // This list is checked only for non-production URLs. A host matches on an exact name or
        // any subdomain, so "help.au.com" matches "au.com" but "notau.com" does not.
        val domains = listOf(
            "bravovel.jp",
            "au.com",
            "lanretix.com",
            "mediba.jp",
            "au.wi2.ne.jp",
            "wowma.jp",
            "menu.jp",
        )

        // Returns true once the URL has been handed to an external browser, and false to leave it
        // to the WebView.
        val onInterceptUrl: suspend (Uri) -> Boolean = { uri ->
            val targetInfo = urlTargetResolver.resolveTarget(uri.toString())
            if (targetInfo.deployType == UrlDeployType.PROD) {
                // In production, only LINK targets leave the app, and every other target stays in
                // the WebView.
                when (targetInfo.target) {
                    UrlTarget.LINK -> {
                        // 標準ブラウザを起動
                        openExternalBrowser(uri)
                        true
                    }

                    else -> {
                        false
                    }
                }
            } else {
                // A URL with no host counts as unlisted, so it opens externally.
                val isListed = domains.any { domain ->
                    uri.host?.let {
                        (it == domain || it.endsWith(".$domain"))
                    } ?: false
                }
                if (!isListed) {
                    // リストにないドメインは標準ブラウザを起動
                    openExternalBrowser(uri)
                    true
                } else {
                    false
                }
            }
        }

        // Every login and logout URL gets the same action, whatever the URL or referrer.
        val onLoginUrl: (url: Uri, referrer: String?) -> LoginUrlAction = { _, _ ->
            LoginUrlAction.Return(true)
        }
        val onLogoutUrl: (url: Uri) -> LogoutUrlAction = {
            LogoutUrlAction.Return(true)
        }

        val simpleWebViewClient = SimpleWebViewClient(
            reproManager,
            onInterceptUrl,
            simpleWebViewAnalytics,
            pageNameProvider = { _: String, _: Uri -> pageName },
            onLoginUrl,
            onLogoutUrl,
        )
        val chromeClient = SimpleWebChromeClient()

        setContent {
            SmartpassTheme {
                // The view model is scoped to this activity, so it survives recomposition and
                // configuration changes.
                val viewModel: SimpleWebViewViewModel = viewModel()
                val onClickBack = { finish() }
                SimpleWebViewScreen(
                    this@HelpWebViewActivity,
                    viewModel,
                    url,
                    onClickBack,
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
