/*
 * Connects the app to the Marketing Cloud SDK behind MarketingCloudComponent. init configures the
 * SDK with a notification builder that holds this component. sendDefaultData and handleMessage
 * both go through SFMCSdk.requestSdk, which hands the listener the SDK once it is ready, so they
 * depend on init having configured it. Preferences supply the user's push setting and the stored
 * profile flag.
 */
package com.lanretix.smartpass.push

import android.app.Application
import com.lanretix.smartpass.preferences.AppPreferences
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultMarketingCloudComponent @Inject constructor(
    private val application: Application,
    val appPrefs: AppPreferences,
    val pushHistoryManager: PushHistoryManager,
) : MarketingCloudComponent {

    override fun init() {
        // Notifications of Marketing Cloud messages are built by MarketingCloudNotificationListener,
        // which opens ShowUrlActivity and records the push history.
        val notificationOptions = NotificationCustomizationOptions.create(MarketingCloudNotificationListener(this))
        SFMCSdk.configure(
            application,
            SFMCSdkModuleConfig.build {
                pushModuleConfig = MarketingCloudConfig.builder()
                    .setNotificationCustomizationOptions(notificationOptions)
                    .build(application)
            },
        )
    }

    override fun sendDefaultData() {
        SFMCSdk.requestSdk(
            MarketingCloudProfileListener(
                component = this,
                enableNotifications = appPrefs.isPushEnabled(),
                systemAuIdHashCode = "",
                appVersion = appVersion(),
            ),
        )
    }

    /**
     * Read from preferences on each call, so it follows the stored profile flag as soon as that
     * changes.
     */
    override fun isNotificationsDisabled(): Boolean = !appPrefs.hasMarketingCloudProfile

    override fun handleMessage(data: Map<String, String>) {
        SFMCSdk.requestSdk(MarketingCloudNotificationListener(data))
    }

    /**
     * A null versionName is sent as an empty version string.
     */
    private fun appVersion(): String =
        application.packageManager.getPackageInfo(application.packageName, 0).versionName.orEmpty()
}
