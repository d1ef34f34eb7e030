/*
 * Injectable holder that, when constructed, looks up the Firebase event component from the
 * AnalyticsComponent instance for the given Application.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

internal class PontaPointNotLinkedBottomSheetAnalytics @Inject constructor(
    application: Application,
) {
    /**
     * Resolved once, when the injected constructor runs, and kept for this instance's lifetime.
     */
    val firebaseAnalytics: FirebaseAnalyticsEventComponent = AnalyticsComponent
        .getInstance(application)
        .firebaseEvent
}
