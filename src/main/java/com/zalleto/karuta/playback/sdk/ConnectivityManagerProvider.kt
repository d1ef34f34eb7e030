/*
 * Looks up the connectivity system service through the checker's context and returns it as a
 * ConnectivityManager, or null if the service is absent or of another type.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.net.ConnectivityManager

class ConnectivityManagerProvider(
    private val contextHolder: NetworkStateChecker
) : (() -> ConnectivityManager?) {
    override fun invoke(): ConnectivityManager? {
        return when (
            val connectivityManager =
                contextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ) {
            is ConnectivityManager -> connectivityManager
            else -> null
        }
    }
}
