// Stand-in for Salesforce Marketing Cloud's MarketingCloudConfig (marketingcloudsdk, not served):
// the push module's settings. Only the notification customisation is kept; there are no server
// credentials, as nothing reaches Marketing Cloud's servers.
package com.salesforce.marketingcloud

import android.content.Context
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions

class MarketingCloudConfig private constructor(
    val notificationCustomizationOptions: NotificationCustomizationOptions?,
) {
    class Builder internal constructor() {
        private var notificationCustomizationOptions: NotificationCustomizationOptions? = null

        fun setNotificationCustomizationOptions(options: NotificationCustomizationOptions): Builder =
            apply { notificationCustomizationOptions = options }

        fun build(context: Context): MarketingCloudConfig = MarketingCloudConfig(notificationCustomizationOptions)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
