/*
 * Implements a reference-counted ExoPlayer DrmSession on top of a native KKDRMCrypto object. The
 * first acquire loads the native library, builds the crypto object from the scheme data, and then
 * either reports restored keys or starts a license request. The request is sent as a blocking
 * OkHttp POST on a private HandlerThread. The response bytes are posted back to a handler on the
 * constructor's looper, which passes them to the crypto object and moves the session to
 * STATE_OPENED_WITH_KEYS. Failures from either thread go through notifyError, and the last release
 * stops the thread, frees the crypto object and calls ReleaseCallback.
 */
package com.google.android.exoplayer.drm.kkdrm

import android.annotation.SuppressLint
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.Pair

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DrmInitData.SchemeData
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.DrmSession.DrmSessionException
import com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher
import com.google.android.exoplayer2.drm.ExoMediaCrypto
import com.google.android.exoplayer.util.ConnectionUtil
import com.google.android.exoplayer2.util.CopyOnWriteMultiset
import com.brivalor.video.player.drm.KKDRM.LicenseRequest

import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID

import okhttp3.Call
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * When sessionType is 2, a license is always requested; any other value first checks whether keys
 * are already present. License responses are handled on the looper passed in here.
 */
class KKDRMSession(private val licenseUrl: String,
                   private val drmLibraryPath: String,
                   private val releaseCallback: ReleaseCallback,
                   val schemeData: SchemeData?,
                   private val sessionType: Int,
                   private val requestHeaders: HashMap<String, String>,
                   private val licenseHeaders: HashMap<String, String>,
                   looper: Looper) : DrmSession {

    private var mediaCrypto: KKDRMCrypto? = null
    /**
     * Holds one of the STATE_ constants. It starts at 0, which is STATE_CLOSED.
     */
    private var state = 0
    /**
     * Only the 0-to-1 step in acquire and the 1-to-0 step in release do any work.
     */
    var referenceCount = 0
    /**
     * getError exposes this only while state is STATE_ERROR.
     */
    private var error: DrmSessionException? = null
    /**
     * The response handler accepts a response only if its request is this same object, compared by
     * identity. Clearing this field therefore drops any late response.
     */
    var licenseRequest: LicenseRequest? = null
    /**
     * Retries are allowed while this is 3 or less, so it permits at most three retries. The count
     * is shared by every request in the session.
     */
    var retryCount = 1
    /**
     * A dispatcher acquired twice is counted twice. elementSet visits each distinct dispatcher
     * once.
     */
    val eventDispatchers: CopyOnWriteMultiset<EventDispatcher> = CopyOnWriteMultiset()
    private val licenseHandler: LicenseResponseHandler = LicenseResponseHandler(looper)
    /**
     * Runs the blocking network call so that it never blocks the constructor's looper.
     */
    private var requestThread: HandlerThread? = HandlerThread("DrmRequestHandler")
    private var requestHandler: LicenseRequestHandler?

    init {
        // The thread must be started before its looper is read, because HandlerThread.getLooper
        // returns null for a thread that has not started.
        requestThread!!.start()
        requestHandler = LicenseRequestHandler(requestThread!!.looper)
    }

    /**
     * Called from both the looper thread and the request thread. A failure after keys are loaded
     * keeps STATE_OPENED_WITH_KEYS, so getError still returns null and playback can continue.
     */
    fun notifyError(e: Throwable) {
        error = DrmSessionException(e)
        val it: Iterator<EventDispatcher> = eventDispatchers.elementSet().iterator()
        while (it.hasNext()) {
            val dispatcher = it.next()
            dispatcher.drmSessionManagerError(error!!)
        }
        if (state != STATE_OPENED_WITH_KEYS) {
            state = STATE_ERROR
        }
    }

    /**
     * Every call registers its dispatcher. A session already in STATE_ERROR stays in that state
     * when re-acquired.
     */
    override fun acquire(eventDispatcher: EventDispatcher?) {
        if (eventDispatcher != null) {
            eventDispatchers.add(eventDispatcher)
        }
        if (++referenceCount == 1) {
            if (state == STATE_ERROR) {
                return
            }
            if (mediaCrypto == null) {
                try {
                    KKDRMCrypto.d(drmLibraryPath, licenseUrl)
                } catch (e: UnsatisfiedLinkError) { // native lib not loaded
                    e.printStackTrace()
                    notifyError(e)
                    Log.e(TAG, "KKDRM load library failed")
                    return
                }
                // Throws if schemeData is null.
                mediaCrypto = KKDRMCrypto(C.PLAYREADY_UUID, schemeData!!.data)
            }
            // Set before any license request so that the response handler's state check accepts
            // the reply.
            state = STATE_OPENED

            if (sessionType == 2) {
                requestLicense2()
            } else {

                // A result of KKDRM_OK (0) means keys are restored, KKDRM_NEED_LICENSE (1) starts
                // a request, and any other code becomes a ProcessDRMException carrying that code.
                val result = mediaCrypto!!.e(schemeData!!.data)

                if (result != KKDRM_OK) {
                    if (result == KKDRM_NEED_LICENSE) {
                        Log.d(TAG, "processDRMInfo() KKDRM_NEED_LICENSE")
                        requestLicense2()
                    } else {
                        Log.e(TAG, "processDRMInfo() failed: $result")
                        notifyError(ProcessDRMException(result))
                    }
                } else {
                    Log.d(TAG, "processDRMInfo() KKDRM_OK")
                    // The state is set before the dispatchers are told, so listeners already see
                    // the keyed state.
                    state = STATE_OPENED_WITH_KEYS
                    val it: Iterator<EventDispatcher> = eventDispatchers.elementSet().iterator()
                    while (it.hasNext()) {
                        val dispatcher = it.next()
                        dispatcher.drmKeysRestored()
                    }
                }
            }
        }
    }

    /**
     * Calls e again and discards its result. b receives the encoded license headers and returns
     * the LicenseRequest, which is stored as current before it is posted, so the response
     * handler's identity check matches it.
     */
    fun requestLicense2(){
        Log.d(TAG, "requestLicense()")
        mediaCrypto!!.e(schemeData!!.data)
        val keyRequest =
            mediaCrypto!!.b(encodeParams(licenseHeaders).toByteArray())
        licenseRequest = keyRequest
        // Posts to the request thread and returns at once.
        requestHandler!!.sendMessage(requestHandler!!.obtainMessage(MSG_DRM_CONNECT, keyRequest))

    }

    /**
     * Needs an open session, because mediaCrypto!! throws once release has cleared it.
     */
    fun decryptSample(
        sampleData: ByteBuffer?, offset: Int,
        size: Int, cryptoInfo: MediaCodec.CryptoInfo?
    ): Int {
        return mediaCrypto!!.a(
            sampleData, offset, size,
            cryptoInfo
        )
    }

    override fun getError(): DrmSessionException? {
        return if (state == STATE_ERROR) error else null
    }

    override fun getMediaCrypto(): ExoMediaCrypto? {
        return mediaCrypto
    }

    override fun getState(): Int {
        return state
    }

    override fun getSchemeUuid(): UUID {
        // The KKDRM crypto is made for the PlayReady scheme.
        return C.PLAYREADY_UUID
    }

    override fun getOfflineLicenseKeySetId(): ByteArray? {
        // Returns an empty array, not null.
        return ByteArray(0)
    }

    override fun queryKeyStatus(): Map<String, String>? {
        // No key status is reported.
        return null
    }

    /**
     * On the last release, pending messages on both handlers are removed first, so no queued
     * request or response runs afterwards. Because state becomes STATE_CLOSED before the check
     * below, the dispatcher passed to the final release is not sent drmSessionReleased.
     */
    override fun release(eventDispatcher: EventDispatcher?) {
        if (--referenceCount == 0) {
            state = STATE_CLOSED
            licenseHandler.removeCallbacksAndMessages(null)
            requestHandler!!.removeCallbacksAndMessages(null)
            requestHandler = null
            requestThread!!.quit()
            requestThread = null
            error = null
            licenseRequest = null
            if (mediaCrypto != null) {
                mediaCrypto!!.c()
                mediaCrypto = null
            }
            releaseCallback.onSessionReleased(this)
        }
        if (eventDispatcher != null) {
            if (state == STATE_OPENED || state == STATE_OPENED_WITH_KEYS) {
                eventDispatcher.drmSessionReleased()
            }
            eventDispatchers.remove(eventDispatcher)
        }
    }

    /**
     * Called once when the reference count reaches zero, after the thread and crypto object are
     * released.
     */
    interface ReleaseCallback {
        fun onSessionReleased(drmSession: KKDRMSession)
    }

    @SuppressLint("HandlerLeak")
    private inner class LicenseRequestHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what != MSG_DRM_CONNECT) return
            val licenseRequest: LicenseRequest = msg.obj as LicenseRequest
            // The returned map's keys and values are cast to String when added as headers.
            val reqheader = licenseRequest.headers(encodeParams(requestHeaders), encodeParams(licenseHeaders))
            val requestBuilder = okhttp3.Request.Builder()
            requestBuilder.url(licenseRequest.licenseURL)
            // The challenge bytes are sent as the body with no content type.
            val requestBody: RequestBody = RequestBody.create(null, licenseRequest.licenseChallage)
            requestBuilder.method("POST", requestBody)
            val headerset = reqheader.entries
            val entries = headerset.iterator()
            while (entries.hasNext()) {
                val entry = entries.next()
                requestBuilder.addHeader(entry.key as String, entry.value as String)
            }
            val request = requestBuilder.build()
            // The call runs synchronously on this thread.
            val call: Call = ConnectionUtil.getOkHttpClient().newCall(request)
            executeLicenseRequest(call, licenseRequest)
        }

        /**
         * A non-2xx status or a null body is reported with LicenseRequestNetworkFailed and is not
         * retried. On success the body is read here and posted, paired with its request, to
         * licenseHandler. For an IOException whose message is not "Canceled" (ignoring case), the
         * call is cloned and retried while retryCount is 3 or less. With retryCount at 1, 2 and 3
         * the request is retried, so a first request gets four attempts; at 4, notifyError is
         * called.
         */
        private fun executeLicenseRequest(call: Call, licenseRequest: LicenseRequest) {
            try {
                val response: Response = call.execute()
                val isSuccessful: Boolean = response.isSuccessful
                val responseStatus: Int = response.code
                if (!isSuccessful) {
                    Log.e(TAG, "response failed: $responseStatus")
                    notifyError(LicenseRequestNetworkFailed(responseStatus, ""))
                    return
                }
                val responseBody: ResponseBody? = response.body
                if (responseBody == null) {
                    Log.e(TAG, "response body null")
                    notifyError(LicenseRequestNetworkFailed(responseStatus, "response body is null"))
                    return
                }
                val bytes: ByteArray = responseBody.bytes()
                // Routing the response through licenseHandler makes f and the dispatcher events
                // run on the constructor's looper.
                licenseHandler.obtainMessage(MSG_PROCESS_RESPONSE,
                    Pair.create(bytes, licenseRequest)).sendToTarget()
            } catch (e: IOException) {
                Log.e(TAG, "request license failed")
                e.printStackTrace()
                val msg: String = e.message ?: ""
                if (!"Canceled".equals(msg, true)) {
                    if (retryCount <= 3) {
                        // retry
                        Log.i(TAG, "connection to " + licenseUrl + " failed. " + e.message + ", "
                                + retryCount + "/3")
                        retryCount++
                        executeLicenseRequest(call.clone(), licenseRequest)
                        return
                    }
                }
                notifyError(e)
            }
        }

    }

    @SuppressLint("HandlerLeak")
    private inner class LicenseResponseHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what != MSG_PROCESS_RESPONSE) return
            val pair: Pair<ByteArray, LicenseRequest> = msg.obj as Pair<ByteArray, LicenseRequest>
            val response: ByteArray = pair.first
            val request: LicenseRequest = pair.second

            // ignore responses to a request that is no longer current
            if (request !== licenseRequest) return;
            // only accept the response while the session is open
            if (state != STATE_OPENED && state != STATE_OPENED_WITH_KEYS) {
                return
            }
            // Cleared before processing, so a second delivery of the same response fails the
            // identity check.
            licenseRequest = null
            try {
                // A non-zero result and any thrown exception both go to notifyError.
                if(mediaCrypto!!.f(response) != KKDRM_OK){
                    Log.e(TAG, "processLicenseResponse failed")
                    notifyError(Exception("ProcessLicenseResponse failed"))
                }else{
                    Log.d(TAG, "onKeyResponse() STATE_OPENED_WITH_KEYS")
                    state = STATE_OPENED_WITH_KEYS
                    val it: Iterator<EventDispatcher> = eventDispatchers.elementSet().iterator()
                    while (it.hasNext()) {
                        val dispatcher = it.next()
                        dispatcher.drmKeysLoaded()
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "processLicenseResponse failed")
                e.printStackTrace()
                notifyError(e)
            }
        }
    }

    /**
     * Carries the non-zero code returned by e.
     */
    class ProcessDRMException(val result: Int) :
        Exception()

    /**
     * code is the HTTP status. msg is empty for a failed status and descriptive for a null body.
     * No message is passed to Exception.
     */
    class LicenseRequestNetworkFailed(val code: Int, val msg: String) :
        Exception()

    /**
     * Both message codes are 1; each handler checks only its own code. The state values match
     * DrmSession's state constants because getState returns them directly. The opening value (2)
     * is never set.
     */
    companion object {
        private val TAG: String = KKDRMSession::class.java.simpleName
        private val MSG_DRM_CONNECT: Int = 1
        private val MSG_PROCESS_RESPONSE: Int = 1
        private val STATE_CLOSED: Int = 0
        private val STATE_ERROR: Int = 1
        private val STATE_OPENED: Int = 3
        private val STATE_OPENED_WITH_KEYS: Int = 4
        private val KKDRM_OK: Int = 0
        private val KKDRM_NEED_LICENSE: Int = 1
        /**
         * Builds key=value pairs joined by "&" and drops the trailing "&". For example, {"a" to "1
         * 2"} gives "a=1%202", and an empty map gives "". Pair order follows HashMap iteration
         * order.
         */
        private fun encodeParams(params: HashMap<String, String>): String {
            val buffer = StringBuilder()
            val entries: Set<Map.Entry<String, String>> = params.entries
            val itr: Iterator<Map.Entry<String, String>> =
                entries.iterator()
            while (itr.hasNext()) {
                val entry: Map.Entry<String, String> = itr.next()
                buffer.append(Uri.encode(entry.key))
                buffer.append("=")
                buffer.append(Uri.encode(entry.value))
                buffer.append("&")
            }
            if (buffer.length > 0) {
                buffer.deleteCharAt(buffer.length - 1)
            }
            return buffer.toString()
        }
    }
}
