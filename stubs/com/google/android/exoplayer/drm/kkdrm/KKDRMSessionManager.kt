// Stand-in for the ExoPlayer fork's KKDRM session manager (not in the served ExoPlayer 2.14.2):
// hands out the project's KKDRMSession for content that carries PlayReady init data, one session
// per scheme data, and forgets a session when its last reference is released.
package com.google.android.exoplayer.drm.kkdrm

import android.content.Context
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ErrorStateDrmSession
import com.google.android.exoplayer2.drm.ExoMediaCrypto
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import java.io.File
import java.util.UUID

/**
 * Gives null for a format without DRM init data, and an error-state session when no scheme data
 * matches uuid or PlayReady. Otherwise it acquires the first tracked session (with multiSession,
 * only one whose scheme data is equal) or creates and tracks a new one. A new session's mode is
 * fixed from setMode when it is created, so changing the mode later leaves existing sessions as
 * they are.
 */
class KKDRMSessionManager(
    context: Context,
    private val licenseUrl: String,
    private val uuid: UUID,
    private val requestHeaders: HashMap<String, String>,
    private val licenseHeaders: HashMap<String, String>,
    private val multiSession: Boolean,
) : DrmSessionManager, KKDRMSession.ReleaseCallback {

    private val drmLibraryPath = File(context.applicationInfo.nativeLibraryDir ?: "", "libKKDRM.so").path
    private var mode = MODE_PLAYBACK
    val sessions = ArrayList<KKDRMSession>()

    /** 0 plays, 2 downloads a licence: a download always asks the server for one. */
    fun setMode(mode: Int) {
        this.mode = mode
    }

    override fun acquireSession(
        playbackLooper: Looper,
        eventDispatcher: DrmSessionEventListener.EventDispatcher?,
        format: Format,
    ): DrmSession? {
        val drmInitData = format.drmInitData ?: return null
        val schemeData = (0 until drmInitData.schemeDataCount)
            .map(drmInitData::get)
            .firstOrNull { it.matches(uuid) || it.matches(C.PLAYREADY_UUID) }
            ?: return ErrorStateDrmSession(
                DrmSession.DrmSessionException(UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME))
            )
        val session = sessions.firstOrNull { !multiSession || it.schemeData == schemeData }
            ?: KKDRMSession(
                licenseUrl, drmLibraryPath, this, schemeData,
                if (mode == MODE_DOWNLOAD) 2 else 0,
                requestHeaders, licenseHeaders, playbackLooper,
            ).also { sessions.add(it) }
        session.acquire(eventDispatcher)
        return session
    }

    override fun getExoMediaCryptoType(format: Format): Class<out ExoMediaCrypto>? =
        if (format.drmInitData != null) KKDRMCrypto::class.java else null

    override fun onSessionReleased(drmSession: KKDRMSession) {
        sessions.remove(drmSession)
    }

    companion object {
        const val MODE_PLAYBACK = 0
        const val MODE_DOWNLOAD = 2
    }
}
