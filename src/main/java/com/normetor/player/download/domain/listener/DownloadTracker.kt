/*
 * Keeps an in-memory map from request URI to ExoPlayer Download, filled from the manager's
 * download index, and turns it into DownloadStatus lists published through statuses. After each
 * successful load, a polling coroutine rebuilds that list every 500 ms, pairing each item with its
 * remaining offline license time, and stops once nothing is still downloading. latestStatus is a
 * separate single-value flow that only postStatus writes. Both flows are written on the main
 * dispatcher.
 */
package com.normetor.player.download.domain.listener

import android.net.Uri
import android.util.Log
import com.normetor.player.download.domain.DownloadConfigParams
import com.normetor.player.download.domain.LicenseRemainingCalculator
import com.normetor.player.download.ui.entity.DownloadConfig
import com.normetor.player.download.ui.entity.DownloadState
import com.normetor.player.download.ui.entity.DownloadStatus
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DownloadTracker(
    var downloadManager: DownloadManager,
    private val getOfflineLicenseRemainingSecUseCase: LicenseRemainingCalculator,
    dispatcher: CoroutineDispatcher,
) : UniDownloadTracker {
    /**
     * Loading adds or overwrites entries by URI but never removes any.
     */
    val downloadsByUri = HashMap<Uri, Download>()

    private val _statuses = MutableStateFlow<List<DownloadStatus>>(emptyList())
    override val statuses: StateFlow<List<DownloadStatus>> = _statuses.asStateFlow()

    private val _latestStatus = MutableStateFlow<DownloadStatus?>(null)
    override val latestStatus: StateFlow<DownloadStatus?> = _latestStatus.asStateFlow()

    /**
     * SupervisorJob stops one failed child from cancelling the scope, so later launches still run;
     * the handler only logs such failures.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(dispatcher + job + CoroutineExceptionHandler { _, e ->
        Log.w("DownloadTracker", "Exception in coroutine: $e")
    })

    val downloadListener = DownloadManagerListener2(this)

    init {
        downloadManager.addListener(downloadListener)
        loadDownloads()
    }

    fun loadDownloads() {
        try {
            // use closes the index cursor even if reading throws.
            downloadManager.downloadIndex.getDownloads().use { loadedDownloads ->
                while (loadedDownloads.moveToNext()) {
                    val download = loadedDownloads.download
                    downloadsByUri[download.request.uri] = download
                }
            }
            // Polling starts only after a successful read; on IOException nothing is published.
            startStatusPolling()
        } catch (e: IOException) {
            Log.w("Downloader", "Failed to query downloads: $e")
        }
    }

    fun startStatusPolling() {
        // Cancels every coroutine in the scope, including an earlier polling loop, so a reload
        // restarts polling instead of adding a second loop.
        job.cancelChildren()
        scope.launch {
            while (true) {
                val statusList = downloadsByUri.map { (uri, download) ->
                    val uriString = uri.toString()
                    // Example: a normal lookup returning -1 gives (-1, NONE) and 3600 gives (3600,
                    // L1); if it throws, the forced level-3 value is paired with L3, and an
                    // exception from that retry ends the loop through the handler.
                    val (licenseRemainingSec, licenseLevel) = try {
                        getOfflineLicenseRemainingSecUseCase.getLicenseRemainingSeconds(DownloadConfigParams(DownloadConfig(uriString))).run {
                            this to if (this == -1L) DownloadStatus.LicenseLevel.NONE else DownloadStatus.LicenseLevel.L1
                        }
                    } catch (e: Exception) {
                        getOfflineLicenseRemainingSecUseCase.getLicenseRemainingSeconds(DownloadConfigParams(DownloadConfig(uriString, forceLevel3 = true))) to DownloadStatus.LicenseLevel.L3
                    }

                    // Zero remaining seconds overrides the download state with EXPIRED; states
                    // that fromState cannot map fall back to QUEUED.
                    if (licenseRemainingSec == 0L) {
                        DownloadStatus(
                            uriString,
                            DownloadState.EXPIRED,
                            download.percentDownloaded,
                            licenseLevel
                        )
                    } else {
                        DownloadStatus(
                            uriString,
                            DownloadState.fromState(download.state) ?: DownloadState.QUEUED,
                            download.percentDownloaded,
                            licenseLevel
                        )
                    }
                }

                // The list is published at least once per launch, even when nothing is
                // downloading.
                if (isActive) {
                    withContext(Dispatchers.Main) {
                        _statuses.value = statusList
                    }
                }

                delay(500L)

                // Only keep polling if there are Downloads in progress, otherwise stop
                val hasOngoingDownloads = downloadsByUri.values.asSequence()
                    .any { it.state == Download.STATE_DOWNLOADING && it.percentDownloaded < 100f }

                // Example: one download in STATE_DOWNLOADING at 40% keeps the loop going; once it
                // leaves that state or reaches 100, polling ends until startStatusPolling runs
                // again.
                if (!hasOngoingDownloads || !isActive) break
            }
        }
    }

    override fun getDownload(uri: Uri): Download? {
        return downloadsByUri[uri]
    }

    fun postStatus(status: DownloadStatus) {
        scope.launch(Dispatchers.Main) {
            _latestStatus.value = status
        }
    }
}
