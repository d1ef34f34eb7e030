/*
 * Shows a web page given by the "url" intent extra in a themed Compose web view screen, and closes
 * at once if that extra is missing or empty. A WebLinkHandler built from that URL decides which
 * links leave the web view and supplies page names for analytics. Two LoginActionHandler instances
 * serve the client's login and logout URLs. The injected managers reach page scripts through a
 * JavaScript bridge. The analytics object goes to the web view client.
 */
package com.lanretix.smartpass.ui.settings.push.weather

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.web.simple.SimpleWebChromeClient
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewAnalytics
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewClient
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewJavascriptBridge
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewScreen
import com.lanretix.smartpass.ui.web.simple.SimpleWebViewViewModel
import com.lanretix.smartpass.weather.WeatherManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WeatherPushSettingActivity : Hilt_WeatherPushSettingActivity() {

    /**
     * These lateinit fields are set by Hilt injection; reading one before it runs throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var preferences: AppPreferences

    @Inject
    internal lateinit var reproManager: ReproManager

    @Inject
    internal lateinit var locationPermissionManager: LocationPermissionManager

    @Inject
    internal lateinit var weatherManager: WeatherManager

    @Inject
    internal lateinit var featureManager: FeatureManager

    /**
     * Internal so LoginActionHandler, in the same module, can call it.
     */
    @Inject
    internal lateinit var loginManager: LoginManager

    @Inject
    internal lateinit var simpleWebViewAnalytics: SimpleWebViewAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // A null or empty extra ends the activity with no content set; onCreate still returns
        // normally.
        val url = intent.getStringExtra("url")

        if (url.isNullOrEmpty()) {
            finish()
        } else {
            val webLinkHandler =
                WebLinkHandler(url = url, activity = this)
            // Shared by the web view client and the back event
            val pageNameProvider = webLinkHandler::pageName

            // forLogout defaults to false, so this one calls startLogoutScreen while the next
            // calls startLogoutScreenWithoutFlag.
            val loginActionHandler = LoginActionHandler(this)
            val logoutActionHandler = LoginActionHandler(this, forLogout = true)

            // The client asks webLinkHandler about each URL to load, so links to other hosts open
            // outside the app; it also gets the page name provider and both handlers.
            val webViewClient = SimpleWebViewClient(
                reproManager = reproManager,
                shouldOverrideUrlLoading = webLinkHandler::shouldOverrideUrlLoading,
                analytics = simpleWebViewAnalytics,
                pageName = pageNameProvider,
                handleLoginUrl = loginActionHandler,
                handleLogoutUrl = logoutActionHandler,
            )
            val webChromeClient =
                SimpleWebChromeClient()
            setContent {
                SmartpassTheme {
                    // viewModel() takes the activity as owner here, so the view model outlives
                    // recompositions and configuration changes.
                    SimpleWebViewScreen(
                        activity = this,
                        viewModel = viewModel<SimpleWebViewViewModel>(),
                        initialUrl = url,
                        onClickBack = onBackPressedDispatcher::onBackPressed,
                        client = webViewClient,
                        chromeClient = webChromeClient,
                        // Page scripts reach the bridge under the name "android"; it is added
                        // before the page is loaded, as WebView exposes it only after a load.
                        onWebViewCreated = { webView ->
                            webView.addJavascriptInterface(
                                SimpleWebViewJavascriptBridge(
                                    webView,
                                    preferences,
                                    locationPermissionManager,
                                    weatherManager,
                                    reproManager,
                                ),
                                "android",
                            )
                        },
                        // The back event carries the page name of the web view.
                        onWebViewInit = {
                            AnalyticsComponent.sendBackButtonEvent(applicationContext, pageNameProvider(this))
                        },
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears FLAG_SECURE on every pause, so from then on the window is no longer kept out of
        // screenshots and the recents preview.
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    companion object
}
