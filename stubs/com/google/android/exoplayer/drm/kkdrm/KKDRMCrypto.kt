// Stand-in for the ExoPlayer fork's KKDRM media crypto (com.google.android.exoplayer.drm.kkdrm,
// backed by a native DRM library that can't be had). It holds no licence keys: every content
// needs a licence, a licence request carries the content's init data as its challenge to the
// licence URL, and no licence answer is accepted, so nothing is ever decrypted.
package com.google.android.exoplayer.drm.kkdrm

import android.media.MediaCodec
import com.brivalor.video.player.drm.KKDRM
import com.google.android.exoplayer2.drm.ExoMediaCrypto
import java.nio.ByteBuffer
import java.util.UUID

class KKDRMCrypto(val uuid: UUID, private val initData: ByteArray?) : ExoMediaCrypto {
    private var released = false

    /** Checks the content's DRM info: 1 = a licence is needed (this stand-in holds none). */
    fun e(drmInfo: ByteArray?): Int = if (released) RESULT_ERROR else RESULT_NEED_LICENSE

    /** Builds the licence request for the content, with the given URL-encoded licence parameters. */
    fun b(params: ByteArray): KKDRM.LicenseRequest =
        KKDRM.LicenseRequest(licenseUrl ?: "", initData ?: ByteArray(0), String(params))

    /** Processes a licence answer; without the native library none is accepted. */
    fun f(response: ByteArray?): Int = RESULT_ERROR

    /** Decrypts a sample in place; without keys nothing is decrypted. */
    fun a(sampleData: ByteBuffer?, offset: Int, size: Int, cryptoInfo: MediaCodec.CryptoInfo?): Int = RESULT_ERROR

    /** Releases the crypto. */
    fun c() {
        released = true
    }

    companion object {
        private const val RESULT_NEED_LICENSE = 1
        private const val RESULT_ERROR = -1
        private var licenseUrl: String? = null

        /** Loads the DRM library at the given path for the licence server; the stand-in keeps the URL only. */
        @JvmStatic
        fun d(libraryPath: String, licenseUrl: String) {
            this.licenseUrl = licenseUrl
        }
    }
}
