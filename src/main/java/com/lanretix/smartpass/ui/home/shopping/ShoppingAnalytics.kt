/*
 * Gets the analytics component's firebaseEvent object from the injected Application when the class
 * is built.
 */
package com.lanretix.smartpass.ui.home.shopping

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import javax.inject.Inject

internal class ShoppingAnalytics @Inject constructor(application: Application) {

    private val firebaseEvent = AnalyticsComponent.getInstance(application).firebaseEvent
}
