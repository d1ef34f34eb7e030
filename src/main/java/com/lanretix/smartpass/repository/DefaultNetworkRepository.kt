/*
 * Reports connectivity using ConnectivityManager's deprecated NetworkInfo API. The manager is
 * looked up once from the application context. Each method then reads the live state on every
 * call, with nothing cached.
 */
package com.lanretix.smartpass.repository

import android.content.Context
import android.net.ConnectivityManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class DefaultNetworkRepository @Inject constructor(
    @ApplicationContext appContext: Context,
) : NetworkRepository {
    private val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * With no active network, activeNetworkInfo is null and the result is false.
     */
    @Suppress("DEPRECATION")
    override fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected ?: false

    /**
     * With no connected Wi-Fi or VPN network info, the result is false.
     */
    @Suppress("DEPRECATION")
    override fun isWifiOrVpnConnected(): Boolean =
        (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected ?: false) ||
            (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN)?.isConnected ?: false)

    /** 現在のネットワーク種別 */
    @Suppress("DEPRECATION")
    override fun getConnectionType(): String =
        when (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.isConnected ?: false) {
            // Only a connected Wi-Fi network gives "Wi-Fi". VPN, other transports and no
            // connection at all still give "mobile".
            true -> "Wi-Fi"
            else -> "mobile"
        }
}
