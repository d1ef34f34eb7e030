package com.lanretix.smartpass.ui.settings.auid

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.app.analytics.firebase.ContentSemanticsLambda
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.LambdaDispatch
import com.lanretix.smartpass.ui.home.ponta.PontaMultiCaseAction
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
        // Runs before super.onCreate so the window is already edge-to-edge before any content is
        // set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Without a URL there is nothing to load, so the activity closes before any client or
        // content is built.
        val url = intent.getStringExtra("url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        // A missing name becomes an empty string.
        val name = intent.getStringExtra("name").orEmpty()

        val analytics = ContentSemanticsLambda(url, name, 12)
        val filter = PontaMultiCaseAction(
            6,
            url,
            this,
            listOf("accounts.example", "portal.example"),
            false,
        )
        // Kinds 0 and 1 pick the two LoginManager calls in AuIdLoginAction, and both use this
        // activity.
        val onLoginUrl = AuIdLoginAction(activity = this, kind = 0)
        val onLogoutUrl = AuIdLoginAction(activity = this, kind = 1)
        val client = SimpleWebViewClient(
            reproManager,
            filter,
            simpleWebViewAnalytics,
            analytics,
            onLoginUrl,
            onLogoutUrl,
        )
        val clientChrome = SimpleWebChromeClient()

        setContent {
            SmartpassTheme {
                // Back goes through the dispatcher, so registered back callbacks run before the
                // activity finishes.
                SimpleWebViewScreen(
                    activity = this@AuIdWebViewActivity,
                    vm = viewModel<SimpleWebViewViewModel>(),
                    url = url,
                    finished = { onBackPressedDispatcher.onBackPressed() },
                    client = client,
                    chromeClient = clientChrome,
                    setSettingLauncher = LambdaDispatch(
                        23,
                        this@AuIdWebViewActivity,
                        analytics,
                    ),
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so FLAG_SECURE never stays set once the activity leaves the
        // foreground.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    companion object {
    }
}
