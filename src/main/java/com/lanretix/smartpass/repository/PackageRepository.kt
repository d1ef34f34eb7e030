package com.lanretix.smartpass.repository

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/**
 * Installed packages: this app's own version and update time, and the market app.
 */
interface PackageRepository {
    /**
     * This app's version code.
     */
    val versionCode: Long

    /**
     * When this app was last installed or updated (epoch ms).
     */
    fun getPackageUpdatedAt(): Long

    /**
     * Whether the market app is installed.
     */
    fun isAuMarketAppAvailable(): Boolean

    /**
     * Whether the market app is installed at the given version or later.
     */
    fun isMarketAppAvailable(version: Long): Boolean

    /**
     * Whether the market app is installed and not disabled.
     */
    fun isMarketAppEnabled(): Boolean

    companion object {
        /**
         * The singleton instance, for classes Hilt cannot inject.
         */
        fun getInstance(context: Context): PackageRepository =
            EntryPointAccessors.fromApplication(context.applicationContext, PackageRepositoryEntryPoint::class.java)
                .getPackageRepository()
    }
}
