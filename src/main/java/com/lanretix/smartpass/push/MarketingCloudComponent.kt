package com.lanretix.smartpass.push

import com.salesforce.marketingcloud.notifications.NotificationMessage

/**
 * The app's use of Salesforce Marketing Cloud: set-up, the signed-out profile, and the messages
 * handed on from the FCM service.
 */
interface MarketingCloudComponent {

    /** Sets the SDK up, with the app's builder for the notifications of its messages. */
    fun init()

    /** Sends the profile of a signed-out user: no customer hash, push as the user set it. */
    fun sendDefaultData()

    /** True while no profile with the user's hash has been sent to Marketing Cloud. */
    fun isNotificationsDisabled(): Boolean

    /** Hands a received Marketing Cloud data message to the SDK, which shows it. */
    fun handleMessage(data: Map<String, String>)

    companion object {
        /** The text a message shows and is kept under in the push history: its alert, else its title. */
        fun getDisplayText(message: NotificationMessage): String =
            message.alert.ifEmpty { message.title.orEmpty() }
    }
}
