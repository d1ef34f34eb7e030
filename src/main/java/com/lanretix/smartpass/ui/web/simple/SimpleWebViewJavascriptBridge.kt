/*
 * Exposes methods that page JavaScript can call on the WebView. They answer either by calling
 * window callback functions back in the page or by passing location data to weather. Replies go
 * through scope on the main dispatcher, because evaluateJavascript must run on the UI thread while
 * JavaScript interface methods are called on a WebView background thread.
 */
package com.lanretix.smartpass.ui.web.simple

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.app.NotificationManagerCompat
import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.location.isLocationAvailable
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.weather.WeatherManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SimpleWebViewJavascriptBridge(
    private val webView: WebView,
    private val appPrefs: AppPreferences,
    private val locationPermissionManager: LocationPermissionManager,
    private val weatherManager: WeatherManager,
    private val reproManager: ReproManager
) {

    private val context = webView.context
    /**
     * SupervisorJob keeps one failed reply from cancelling later ones.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    @JavascriptInterface
    fun getDeviceInfo() {
        scope.launch {
            // Replies to the page with the SDK version and the device id
            webView.evaluateJavascript(
                "javascript:window.callbackNaviDeviceInfo('${reproManager.deviceId}', '${appPrefs.deviceId}')",
                null
            )
        }
    }

    @JavascriptInterface
    fun getDevicePushPermission() {
        scope.launch {
            // The page receives '1' when notifications are enabled for the app and '0' otherwise.
            val isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            if (isEnabled) {
                webView.evaluateJavascript("javascript:window.callbackNaviPushSetting('1')", null)
            } else {
                webView.evaluateJavascript("javascript:window.callbackNaviPushSetting('0')", null)
            }
        }
    }

    @JavascriptInterface
    fun sendLocationUpdateStatus(name: String, value: Int) {
        // Only the name WNI is handled, and any other name is ignored.
        when (name) {
            "WNI" -> {
                val hasLocationPermission = locationPermissionManager.isLocationAvailable()
                // The weather location state is updated with the current permission whatever value
                // is.
                WeatherManager.updateWeatherLocationState(context, hasLocationPermission)
                if (value == 1 && hasLocationPermission) {
                    // A stored geolocation that is not available is dropped, so nothing is sent to
                    // weather in that case.
                    val location = appPrefs.getGeolocation(LocationManager.instance).takeIf {
                        it.isAvailable
                    }
                    if (location != null) {
                        weatherManager.sendLocationToWeather(location.latitude, location.longitude)
                    }
                }
            }
        }
    }
}
