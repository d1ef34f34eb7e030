/*
 * A Hilt-injected view model that exposes the Firebase analytics event component and a helper that
 * parses color strings.
 */
package com.lanretix.smartpass.ui.miniappheader

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MiniAppHeaderViewModel @Inject constructor(application: Application) : ViewModel() {

    /**
     * Resolved once, at construction, from AnalyticsComponent using the Application.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    companion object {
        /**
         * Any exception from Color.parseColor, such as an unknown name or malformed hex, becomes
         * null. Callers must therefore handle a missing color.
         */
        fun parseColorOrNull(stringColor: String): Int? =
            try {
                Color.parseColor(stringColor)
            } catch (e: Exception) {
                null
            }
    }
}
