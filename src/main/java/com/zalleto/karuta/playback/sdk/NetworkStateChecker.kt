/*
 * Reports whether the active network offers cellular, Wi-Fi or Ethernet transport, using a
 * ConnectivityManager obtained lazily on first use.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkStateChecker(val context: Context, phoneStateManager: EmptyHolder2, logger: KarutaLogger) {

    private val connectivityManager by lazy(ConnectivityManagerProvider(this))

    fun isNetworkAvailable(): Boolean {
        return connectivityManager?.let { manager ->
            val network = manager.activeNetwork
            val capabilities = manager.getNetworkCapabilities(network)
            // A null manager or null capabilities, such as when there is no active network, gives
            // false, as does a network whose only transport is another kind, such as Bluetooth.
            capabilities?.let {
                return it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        } ?: false
    }
}
