/*
 * Holds the dependencies and per-screen state that the logout screen's analytics need, with Hilt
 * supplying the application and an AnalyticsManager.
 */
package com.lanretix.smartpass.ui.settings.auid.logout

import android.app.Application
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AuIdSwitchViewModel @Inject constructor(
    val application: Application,
    val analyticsManager: AnalyticsManager
) : ViewModel() {
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent
    /**
     * Set after the page view is sent; because it lives in the ViewModel, the page view is not
     * repeated after a configuration change.
     */
    var screenViewed = false
}
