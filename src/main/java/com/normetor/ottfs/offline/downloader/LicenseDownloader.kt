/*
 * Fetches offline DRM licenses for download entities. Each LicenseFetchRunnable builds a DRM
 * session manager from a DrmConfig, acquires a session on the download worker thread's looper and
 * waits for key events. The outcome, an error or none, is stored on the runnable, which is then
 * sent as a message to LicenseHandler on the main looper. The handler drops cancelled runnables,
 * removes the entry from pendingRunnables and calls LicenseCallback.onError or onSuccess.
 * DrmConfig picks the DRM UUID and the PSSH from the scheme and the content protections.
 */
package com.normetor.ottfs.offline.downloader

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.collection.ArrayMap
import com.normetor.ottfs.offline.dash.ContentProtection
import com.normetor.ottfs.offline.db.download.DownloadEntity
import com.normetor.ottfs.player.data.BVDrmData
import com.normetor.ottfs.player.data.BVDrmScheme
import com.normetor.ottfs.player.extensions.buildDrmSessionManagerV18
import com.normetor.ottfs.player.extensions.buildKKDRMSessionManager
import com.normetor.ottfs.player.extensions.buildKKDRMSessionManagerClearKey
import com.normetor.ottfs.player.extensions.buildMediaDrmProvider
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer.drm.WidevineKeySetIdsUtils
import com.google.android.exoplayer2.source.MediaSource
import java.lang.ref.WeakReference

internal class LicenseDownloader (
    internal val context: Context,
    internal val workerThread: DownloadWorkerThread,
    callback: LicenseCallback
) {

    companion object {
        const val TAG = "h"
    }

    /**
     * Callback for LicenseDownloader.
     */
    interface LicenseCallback {
        /**
         * Invoked when the handle of DrmSession success.
         *
         * @param entity The download which handle of DrmSession success.
         */
        fun onSuccess(entity: DownloadEntity)

        /**
         * Invoked when DRM license can't be fetched.
         *
         * @param entity The download which DRM license can't be fetched.
         * @param error The error happened during handle DrmSession.
         */
        fun onError(entity: DownloadEntity, error: Downloader.Error)
    }

    /**
     * Handler for [LicenseFetchRunnable].
     */
    class LicenseHandler(private val owner: LicenseDownloader, private val callback: LicenseCallback) : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only what == 0 is sent by LicenseFetchRunnable; any other message is ignored.
            if (msg.what != 0) {
                return
            }
            val runnable = msg.obj as LicenseFetchRunnable

            // A cancelled runnable produces no callback, and its entry is left in
            // pendingRunnables.
            if (runnable.cancelled) {
                return
            }
            owner.pendingRunnables.remove(runnable.entity.downloadId)
            // onError returns Unit, so let yields a non-null value and the elvis branch calls
            // onSuccess only when error is null.
            runnable.error?.let {
                callback.onError(runnable.entity, it)
            } ?: callback.onSuccess(runnable.entity)
        }
    }

    internal class LicenseFetchRunnable(
        val entity: DownloadEntity,
        internal val workerThread: DownloadWorkerThread,
        context: Context,
        handler: LicenseHandler,
        private val eventDispatcher: DrmSessionEventListener.EventDispatcher,
        drmConfig: DrmConfig
    ) : Runnable {
        /**
         * Read in run() and in handleMessage, which run on different threads, hence volatile.
         */
        @Volatile
        var cancelled = false
        /**
         * Held weakly so the runnable does not keep the handler alive; once it is cleared,
         * onFailure posts no result.
         */
        private val handlerRef: WeakReference<LicenseHandler?>

        var session: DrmSession? = null
        var error: Downloader.Error? = null

        private val mediaDrmProvider: ExoMediaDrm.Provider?
        private val sessionManager: DrmSessionManager

        private val initData: DrmInitData = drmConfig.initData

        //DrmSession event listener
        private val eventListener = object: DrmSessionEventListener {
            // Every event other than onDrmKeysLoaded is recorded as ILLEGAL_STATE, because a
            // download session is only expected to load new keys.
            override fun onDrmSessionManagerError(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, exception: Exception) {
                onFailure(Downloader.Error(Downloader.Error.TYPE.ILLEGAL_STATE, exception.message ?: "onDrmSessionManagerError() with null error"))
            }

            override fun onDrmKeysRestored(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
                onFailure(Downloader.Error(Downloader.Error.TYPE.ILLEGAL_STATE, "should not invoke onDrmKeysRestored() while downloading"))
            }

            override fun onDrmKeysLoaded(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
                // This is the success path: passing null stores no error, so the handler reports
                // onSuccess unless an earlier error was already stored.
                onFailure(null) //handle success.
            }

            override fun onDrmKeysRemoved(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?) {
                onFailure(Downloader.Error(Downloader.Error.TYPE.ILLEGAL_STATE, "should not invoke onDrmKeysRemoved() while downloading"))
            }

            private fun onFailure(newError: Downloader.Error?) {
                // Keeps the first error, so later events cannot overwrite it, and keys loaded
                // after an error still report the error.
                error = error ?: newError
                session?.release(eventDispatcher)
                // The session and the manager are both released before the result is posted, so
                // the main thread only receives a runnable whose resources are already released.
                sessionManager.release() //remember to release sessionManager
                handlerRef.get()?.let {
                    val msg = it.obtainMessage().apply {
                        what = 0
                        obj = this@LicenseFetchRunnable
                    }
                    msg.sendToTarget()
                }
            }
        }

        init {
            Handler(workerThread.looper)
            val data = drmConfig.drmData
            mediaDrmProvider = buildMediaDrmProvider(data)
            sessionManager = when(data.scheme) {
                BVDrmScheme.WV_BRIVALOR -> buildKKDRMSessionManager(data, context).apply {
                    // The mode is set on each manager here, before run() calls prepare and
                    // acquireSession.
                    setMode(2)
                }
                // These branches throw if buildMediaDrmProvider returned null; the WV_BRIVALOR branch
                // does not use the provider.
                BVDrmScheme.WV_DRM_TODAY_CLEAR_KEY_TYPE -> buildKKDRMSessionManagerClearKey(data, mediaDrmProvider!!).apply {
                    setMode(2, null)
                }
                else -> buildDrmSessionManagerV18(data, mediaDrmProvider!!, null).apply {
                    setMode(2, null)
                    // Only the default branch gets WidevineKeySetIdsUtils.
                    setKeySetIdsUtils(WidevineKeySetIdsUtils(context))
                }
            }

            this.handlerRef = WeakReference(handler)
        }

        override fun run() {
            if (cancelled) {
                session?.release(eventDispatcher)
                sessionManager.release()
                return
            }

            // The listener is registered against the LicenseHandler, so its events run on the main
            // looper, and registration comes before prepare and acquire.
            eventDispatcher.addEventListener(handlerRef.get()!!, eventListener)
            sessionManager.prepare()

            // The session is requested for a Format whose only field set is the DrmInitData from
            // DrmConfig.
            val format = Format.Builder().setDrmInitData(initData).build()
            session = sessionManager.acquireSession(workerThread.looper, eventDispatcher, format)
            // With no session, the error is set and posted here rather than through eventListener.
            if (session == null) {
                session?.release(eventDispatcher)
                sessionManager.release()
                error = Downloader.Error(Downloader.Error.TYPE.ILLEGAL_STATE, "can not acquire media session")
                handlerRef.get()?.let {
                    val msg = it.obtainMessage().apply {
                        what = 0
                        obj = this@LicenseFetchRunnable
                    }
                    msg.sendToTarget()  // to handle error message.
                }
            }
        }
    }

    /**
     * Download DRM DrmInitData for DRM session handling.
     */
    class DrmConfig(val drmData: BVDrmData, contentProtections: List<ContentProtection>) {
        /**
         * WV_BRIVALOR, WV_DRM_TODAY_CLEAR_KEY_TYPE and any unlisted scheme use the Widevine UUID;
         * only PR_DRMTODAY uses PlayReady.
         */
        val uuid = when (drmData.scheme) {
            BVDrmScheme.WV_BRIVALOR, BVDrmScheme.WV_DRM_TODAY_CLEAR_KEY_TYPE -> C.WIDEVINE_UUID
            BVDrmScheme.PR_DRMTODAY -> C.PLAYREADY_UUID
            else -> C.WIDEVINE_UUID
        }
        val initData: DrmInitData

        init {
            // pssh comes from the first matching ContentProtection and is null when none matches,
            // for example a PR_DRMTODAY scheme whose list has only Widevine entries.
            val pssh = when (drmData.scheme) {
                BVDrmScheme.PR_DRMTODAY -> contentProtections.firstOrNull { it.isPlayReady }?.let { it.pssh }
                else -> contentProtections.firstOrNull { it.isWidevine }?.let { it.pssh }
            }
            // The scheme data pairs the chosen UUID with the license server URL and the pssh,
            // using the mime type video/mp4.
            val schemeData = DrmInitData.SchemeData(uuid, drmData.serverUrl, "video/mp4", pssh)
            initData = DrmInitData(schemeData)
        }
    }

    private val handler: LicenseHandler

    /**
     * Keyed by DownloadEntity.downloadId; LicenseHandler removes an entry when it delivers that
     * result.
     */
    internal val pendingRunnables = ArrayMap<Int, LicenseFetchRunnable>()

    init {
        // The handler is bound to the main looper, so both LicenseCallback methods run on the main
        // thread.
        this.handler = LicenseHandler(this, callback)
    }
}
