package com.obbedex.bvott.cast.corecast.unify.listener

import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManagerListener

/**
 * Most callbacks are final no-ops; subclasses can override only onSessionStartFailed,
 * onSessionEnded and onSessionResumeFailed, which also do nothing here.
 */
open class BVOTTCastSessionManagerListener : SessionManagerListener<Session> {
    final override fun onSessionStarting(session: Session) {
        // Do nothing for now
    }

    final override fun onSessionStarted(session: Session, sessionId: String) {
        // Do nothing for now
    }

    override fun onSessionStartFailed(session: Session, error: Int) {
        // Do nothing for now
    }

    final override fun onSessionEnding(session: Session) {
        // Do nothing for now
    }

    override fun onSessionEnded(session: Session, error: Int) {
        // Do nothing for now
    }

    final override fun onSessionResuming(session: Session, sessionId: String) {
        // Do nothing for now
    }

    final override fun onSessionResumed(session: Session, wasSuspended: Boolean) {
        // Do nothing for now
    }

    override fun onSessionResumeFailed(session: Session, error: Int) {
        // Do nothing for now
    }

    final override fun onSessionSuspended(session: Session, reason: Int) {
        // Do nothing for now
    }
}
