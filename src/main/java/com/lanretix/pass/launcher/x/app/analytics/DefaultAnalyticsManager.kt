/*
 * Injectable singleton that sends the last-accessed time as a user property to both Firebase and
 * Repro. It reaches both through the shared AnalyticsComponent built from the application context.
 */
package com.lanretix.pass.launcher.x.app.analytics

import android.app.Application

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.pass.launcher.x.app.analytics.repro.ReproUserPropertyComponent

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultAnalyticsManager @Inject constructor(private val application: Application) : AnalyticsManager {
    /**
     * The two initializers below read this during construction, so the shared component is built
     * as soon as this manager is.
     */
    private val analyticsComponent: AnalyticsComponent by lazy { AnalyticsComponent.getInstance(application) }

    private val firebaseUserProperty: FirebaseAnalyticsUserPropertyComponent = analyticsComponent.firebaseUserProperty
    private val reproUserProperty: ReproUserPropertyComponent = analyticsComponent.reproUserProperty

    private fun sendLastAccessedDTimeFA() {
        firebaseUserProperty.setLastAccessedDTime()
    }

    private fun sendLastAccessedDTimeRepro() {
        reproUserProperty.setLastAccessedDTime()
    }

    /**
     * Firebase goes first. If that call throws, the Repro update is skipped.
     */
    override fun sendLastAccessedDTime() {
        sendLastAccessedDTimeFA()
        sendLastAccessedDTimeRepro()
    }
}
