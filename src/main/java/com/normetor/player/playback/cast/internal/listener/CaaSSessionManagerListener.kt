/*
 * Links the Cast session lifecycle to a CastEventListener. On start or resume, it reports the
 * connection, registers the listener with CaaS and attaches a message callback on a fixed custom
 * namespace. On end, start failure or resume failure, it reports the end, unregisters the listener
 * and removes the callbacks for that same namespace. The starting, ending, resuming and suspended
 * callbacks do nothing.
 */
package com.normetor.player.playback.cast.internal.listener

import com.normetor.player.playback.cast.player.CaaS
import com.normetor.player.playback.cast.player.listener.CastEventListener
import com.normetor.player.playback.internal.common.util.KKLog
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import java.io.IOException

internal class CaaSSessionManagerListener(
    private val eventListener: CastEventListener?
) : SessionManagerListener<CastSession> {

    private fun setupSession(session: CastSession) {
        KKLog.logInfo(TAG, "On app connected.")
        eventListener?.apply {
            onConnected()
            CaaS.registerListener(this)
        }
        // Each of the three exception types is turned into a fixed text that goes to
        // onMessageReceived and the error log instead of being thrown; any other exception still
        // propagates.
        try {
            session.setMessageReceivedCallbacks(
                "urn:x-cast:com.example.cast.pritatia",
                CaaSMessageReceivedCallback(eventListener)
            )
        } catch (e: IllegalArgumentException) {
            val message =
                "The namespace is null or empty, or if the namespace doesn't start with the prefix \"urn:x-cast:\"."
            eventListener?.onMessageReceived(message)
            KKLog.logError(TAG, message)
        } catch (e: IllegalStateException) {
            val message =
                "There is no active service connection or this method is not called on the main thread."
            eventListener?.onMessageReceived(message)
            KKLog.logError(TAG, message)
        } catch (e: IOException) {
            val message = "An I/O error occurs while performing the request."
            eventListener?.onMessageReceived(message)
            KKLog.logError(TAG, message)
        }
    }

    override fun onSessionEnded(session: CastSession, error: Int) {
        KKLog.logInfo(TAG, "On app disconnected.")
        eventListener?.apply {
            onSessionEnded()
            CaaS.unregisterListener(this)
        }
        // The namespace here must match the one used in setupSession, or the callback set there
        // would stay attached.
        session.removeMessageReceivedCallbacks("urn:x-cast:com.example.cast.pritatia")
    }

    override fun onSessionEnding(session: CastSession) {
        /* no op */
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
        KKLog.logInfo(TAG, "On app disconnected.")
        eventListener?.apply {
            onSessionEnded()
            CaaS.unregisterListener(this)
        }
        session.removeMessageReceivedCallbacks("urn:x-cast:com.example.cast.pritatia")
    }

    /**
     * A resumed session is set up the same way as a new one; the sessionResumed flag is not used.
     */
    override fun onSessionResumed(session: CastSession, sessionResumed: Boolean) {
        setupSession(session)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
        /* no op */
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
        KKLog.logInfo(TAG, "On app disconnected.")
        eventListener?.apply {
            onSessionEnded()
            CaaS.unregisterListener(this)
        }
        session.removeMessageReceivedCallbacks("urn:x-cast:com.example.cast.pritatia")
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        setupSession(session)
    }

    override fun onSessionStarting(session: CastSession) {
        /* no op */
    }

    /**
     * While the session is suspended, the listener stays registered and the message callback stays
     * attached.
     */
    override fun onSessionSuspended(session: CastSession, reason: Int) {
        /* no op */
    }

    companion object {
        private const val TAG = "CaaSSessionManagerListener"
    }
}
