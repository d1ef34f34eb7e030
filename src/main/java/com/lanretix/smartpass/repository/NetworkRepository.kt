package com.lanretix.smartpass.repository

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/**
 * State of the device's network connection.
 */
interface NetworkRepository {
    /**
     * Whether the active network is connected; false with no active network.
     */
    fun isConnected(): Boolean

    /**
     * Whether a Wi-Fi or VPN network is connected.
     */
    fun isWifiOrVpnConnected(): Boolean

    /**
     * "Wi-Fi" or "mobile", for logging.
     */
    fun getConnectionType(): String

    companion object {
        /**
         * The singleton instance, for classes Hilt cannot inject.
         */
        fun getInstance(context: Context): NetworkRepository =
            EntryPointAccessors.fromApplication(context.applicationContext, NetworkRepositoryEntryPoint::class.java)
                .getNetworkRepository()
    }
}
