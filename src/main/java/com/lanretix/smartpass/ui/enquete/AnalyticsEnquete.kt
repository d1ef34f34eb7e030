/*
 * Provides what is needed to log a next-button tap: the app preferences, the Firebase event
 * component taken from the application's analytics component, and a data shape for the tap. The
 * extension below copies that data into event parameters.
 */
package com.lanretix.smartpass.ui.enquete

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.scopes.ViewModelScoped
import javax.inject.Inject

@ViewModelScoped
class AnalyticsEnquete @Inject constructor(
    application: Application,
    appPrefs: AppPreferences
) {
    val appPreferences: AppPreferences = appPrefs
    /**
     * Looked up once, when the holder is built, from the analytics component for this application.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    data class NextTapEventData(
        val screeName: String,
        val buttonName: String,
        val selectedItemData: ArrayList<SelectedItemData>
    ) {
        companion object

        data class SelectedItemData(
            val categoryId: Enquete.CategoryId,
            val firebaseAnalyticsKey: String,
            val value: String
        )
    }
}

/**
 * Puts the tap on the event: the step's screen name (first 100 characters), the button name and
 * each category's answer under its analytics key.
 */
fun AnalyticsEnquete.NextTapEventData.toParams(params: FirebaseAnalyticsEventParams) {
    params.screenName = screeName.take(100)
    params.buttonName = buttonName
    // An empty list adds no answer parameters, so only the screen and button names are set.
    selectedItemData.forEach { params.param(it.firebaseAnalyticsKey, it.value) }
}
