// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging, not
// served): the service an app extends to receive FCM messages. There is no FCM connection: as the
// real SDK does, it takes the intents started with the MESSAGING_EVENT action (the message data
// in the extras) and the NEW_TOKEN action (extra "token"), and hands them to onMessageReceived and
// onNewToken. A run or a test delivers a message by starting the app's service with such an
// intent.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    /** Called for each data message, on the thread that started the service. */
    open fun onMessageReceived(message: RemoteMessage) {
    }

    /** Called when the registration token changes. */
    open fun onNewToken(token: String) {
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_MESSAGING_EVENT -> onMessageReceived(RemoteMessage(intent.extras ?: Bundle()))
            ACTION_NEW_TOKEN -> intent.getStringExtra(EXTRA_TOKEN)?.let { onNewToken(it) }
        }
        stopSelfResult(startId)
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
        const val ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN"
        const val EXTRA_TOKEN = "token"
    }
}
