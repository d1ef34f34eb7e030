/*
 * Pushes an account id to every handler of the EventDispatcher, then sets user extras on each
 * handler that match whether the id is empty.
 */
package com.zalleto.karuta.playback.sdk

import androidx.collection.arrayMapOf
import kotlinx.coroutines.flow.FlowCollector

class UserPropertiesCollector(private val tracker: EventDispatcher) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val accountId = value
        // Every handler gets the id, even when it is empty.
        for (client in tracker.handlers) {
            client.setUserId(accountId)
        }
        // A non-empty id, for example "abc", yields the fixed paid-user properties plus "user id"
        // to "abc".
        if (accountId.length > 0) {
            val userPropertyMap = arrayMapOf(
                "user status" to "paid",
                "user type" to "au",
                "partner user type" to "sdk - spp",
                "subscription plan" to "spp",
                "user id" to accountId
            )
            for (client in tracker.handlers) {
                client.setExtras(userPropertyMap)
            }
        } else {
            // An empty id sends an empty map to every handler.
            val userPropertyMap = arrayMapOf<String, String>()
            for (client in tracker.handlers) {
                client.setExtras(userPropertyMap)
            }
        }
    }
}
