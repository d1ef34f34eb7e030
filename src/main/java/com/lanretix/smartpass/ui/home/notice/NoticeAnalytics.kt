/*
 * Gives notice UI code, through injection, the Firebase analytics event component taken from the
 * application's analytics component.
 */
package com.lanretix.smartpass.ui.home.notice

import android.app.Application

import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent

import javax.inject.Inject

class NoticeAnalytics @Inject constructor(
    application: Application,
) {

    /**
     * Looked up once at construction, so every later read returns this same reference.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        with(AnalyticsComponent.getInstance(application)) { firebaseEvent }
}
