/*
 * Lazily builds process-wide singletons for offline downloading: a database helper, a SimpleCache
 * on app storage, an HTTP data source factory and one DownloadManager wired to them. Each accessor
 * is synchronized on the object, and the cache and manager share one database helper. getTracker
 * triggers initialize, which builds the manager when none exists and either creates the
 * DownloadTracker or rebinds the existing one.
 */
package com.normetor.player.download.domain.util

import android.content.Context
import android.os.Build
import com.normetor.player.download.domain.LicenseRemainingCalculator
import com.normetor.player.download.domain.db.DownloadDatabaseHelper
import com.normetor.player.download.domain.listener.DownloadTracker
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers

object DownloadUtil {
    /**
     * Thread count of the executor handed to DownloadManager.
     */
    private const val MAX_SIMULTANEOUS_DOWNLOADS = 6

    private val userAgent = "UniDownloader/2.13.0 (Linux; Android ${Build.VERSION.RELEASE}) "

    private var tracker: DownloadTracker? = null
    private var databaseHelper: DownloadDatabaseHelper? = null
    private var cache: SimpleCache? = null
    private var cacheDir: File? = null
    internal var downloadManager: DownloadManager? = null
    internal var notificationHelper: DownloadNotificationHelper? = null
    private var httpDataSourceFactory: DefaultHttpDataSource.Factory? = null

    @Synchronized
    private fun initialize(context: Context) {
        // Runs only while no manager exists, so repeated getTracker calls reuse it.
        if (downloadManager == null) {
            downloadManager = DownloadManager(
                context,
                getDatabaseHelper(context),
                getCache(context),
                getHttpDataSourceFactory(),
                Executors.newFixedThreadPool(MAX_SIMULTANEOUS_DOWNLOADS)
            ).apply {
                // The local copy shadows the field, which is why the else branch assigns through
                // DownloadUtil.tracker.
                val tracker = tracker
                if (tracker != null) {
                    with(tracker) {
                        // An existing tracker is detached from its old manager and its map is
                        // cleared before reloading, so it keeps no stale entries or duplicate
                        // listener.
                        downloadManager.removeListener(downloadListener)
                        downloadsByUri.clear()
                        downloadManager = this@apply
                        downloadManager.addListener(downloadListener)
                        loadDownloads()
                    }

                } else {
                    DownloadUtil.tracker = DownloadTracker(
                        this,
                        LicenseRemainingCalculator(context),
                        Dispatchers.Default,
                    )
                }
            }
        }
    }

    @Synchronized
    private fun getDatabaseHelper(context: Context): DownloadDatabaseHelper {
        return databaseHelper ?: DownloadDatabaseHelper(context.applicationContext, "exoplayer_internal.db", null, 1)
            .also { databaseHelper = it }
    }

    @Synchronized
    fun getCache(context: Context): SimpleCache {
        return cache ?: SimpleCache(
            File(cacheDir ?: (context.getExternalFilesDir(null) ?: context.filesDir).also { cacheDir = it }, "bv_downloads/"),
            NoOpCacheEvictor(), getDatabaseHelper(context)
        ).also { cache = it }
    }

    @Synchronized
    fun getTracker(context: Context): DownloadTracker {
        initialize(context)
        return tracker!!
    }

    @Synchronized
    fun getHttpDataSourceFactory(): DefaultHttpDataSource.Factory {
        return httpDataSourceFactory ?: run {
            // Installs a process-wide default CookieHandler that accepts cookies only from the
            // original server, and does so only when the factory is first built.
            val cookieManager = CookieManager()
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
            CookieHandler.setDefault(cookieManager)
            DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        }.also { httpDataSourceFactory = it }
    }

}
