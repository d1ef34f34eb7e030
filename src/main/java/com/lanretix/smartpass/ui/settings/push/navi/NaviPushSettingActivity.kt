/*
 * Shows the navi push setting page in a Compose web view screen. onCreate takes the page URL from
 * the "url" extra and closes when it is missing or empty. It then builds a web view client from
 * NaviWebViewCallback and NaviLoginCallback instances selected by id. The client goes to
 * SimpleWebViewScreen together with a script bridge built from the injected managers.
 */
package com.lanretix.smartpass.ui.settings.push.navi

import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebView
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
class NaviPushSettingActivity : Hilt_NaviPushSettingActivity() {

  /**
   * Hilt fills these fields inside super.onCreate, so onCreate reads them only after that call.
   * NaviLoginCallback also reads loginManager through this activity.
   */
  @Inject
  lateinit var appPreferences: AppPreferences

  @Inject
  lateinit var reproManager: ReproManager

  @Inject
  lateinit var locationPermissionManager: LocationPermissionManager

  @Inject
  lateinit var weatherManager: WeatherManager

  @Inject
  lateinit var featureManager: FeatureManager

  @Inject
  lateinit var loginManager: LoginManager

  @Inject
  lateinit var simpleWebViewAnalytics: SimpleWebViewAnalytics

  /**
   * NaviWebViewCallback is typed (Any?) -> Any, and the suppression covers its casts to the
   * function types the client expects.
   */
  @Suppress("UNCHECKED_CAST")
  override fun onCreate(savedInstanceState: Bundle?) {
    enableEdgeToEdge()

    super.onCreate(savedInstanceState)

    val url =
      intent
        .getStringExtra("url")
        .takeIf { it != null && it.isNotEmpty() } ?: run {
        finish()
        // Reached for a null or empty extra. finish() does not stop onCreate by itself, so return
        // keeps the rest from running without a URL.
        return
      }

    // Shared by the web view client and the back event
    val pageNameProvider = NaviWebViewCallback(url, this, 0) as (WebView?) -> String

    // Links whose host differs from the initial URL's host open in an external app and count as
    // handled, while same-host links load in place. Page names join the navi title with the web
    // view's current URL, or with the initial URL when the view or its URL is missing or empty.
    val client =
      SimpleWebViewClient(
        reproManager = reproManager,
        shouldOverrideUrlLoading = NaviWebViewCallback(url, this, 1) as (Uri) -> Boolean,
        analytics = simpleWebViewAnalytics,
        pageName = pageNameProvider,
        handleLoginUrl = NaviLoginCallback(this, 0),
        handleLogoutUrl = NaviLoginCallback(this, 1),
      )

    val chromeClient = SimpleWebChromeClient()

    setContent {
      SmartpassTheme {
        val viewModel: SimpleWebViewViewModel = viewModel()

        SimpleWebViewScreen(
          activity = this,
          viewModel = viewModel,
          initialUrl = url,
          onClickBack = onBackPressedDispatcher::onBackPressed,
          client = client,
          chromeClient = chromeClient,
          // Page scripts reach the bridge under the name "android". WebView only exposes an
          // added interface after the next page load, so this runs before the page is loaded.
          onWebViewCreated = { webView ->
            webView.addJavascriptInterface(
              SimpleWebViewJavascriptBridge(
                webView,
                appPreferences,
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

  override fun onPause() {
    super.onPause()
    // Clears FLAG_SECURE on every pause, so from then on the window can appear in screenshots and
    // the recents preview.
    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
  }

  companion object
}
