/*
 * Holds the analytics dependencies for the maintenance screen. It takes an injected
 * AnalyticsManager and a Firebase event component, which is looked up through AnalyticsComponent
 * when the ViewModel is created. It also keeps a mutable pvSent flag that starts as false.
 */
package com.lanretix.smartpass.ui.maintenance

import android.app.Application

import androidx.lifecycle.ViewModel

import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
internal class MaintenanceViewModel @Inject constructor(
    application: Application,
    val analyticsManager: AnalyticsManager,
) : ViewModel() {

    /**
     * This is resolved once at construction and kept for the ViewModel's lifetime.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent.getInstance(
        application,
    ).firebaseEvent

    var pvSent: Boolean = false
}
