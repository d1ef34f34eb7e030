// Stand-in for Salesforce Marketing Cloud's NotificationCustomizationOptions (marketingcloudsdk,
// not served): the app's own builder for the notifications of Marketing Cloud messages.
package com.salesforce.marketingcloud.notifications

class NotificationCustomizationOptions private constructor(
    val notificationBuilder: NotificationManager.NotificationBuilder,
) {
    companion object {
        @JvmStatic
        fun create(notificationBuilder: NotificationManager.NotificationBuilder): NotificationCustomizationOptions =
            NotificationCustomizationOptions(notificationBuilder)
    }
}
