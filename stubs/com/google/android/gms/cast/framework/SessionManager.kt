// Stand-in for Google Cast (play-services-cast-framework, not served): keeps the session listeners;
// with no receiver on this network no session ever starts.
package com.google.android.gms.cast.framework

class SessionManager {
    private val listeners = ArrayList<Pair<SessionManagerListener<*>, Class<*>>>()

    var currentSession: Session? = null
        private set

    val currentCastSession: CastSession?
        get() = currentSession as? CastSession

    fun addSessionManagerListener(listener: SessionManagerListener<Session>) {
        listeners.add(listener to Session::class.java)
    }

    fun <T : Session> addSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners.add(listener to sessionClass)
    }

    fun removeSessionManagerListener(listener: SessionManagerListener<Session>) {
        listeners.removeAll { it.first === listener }
    }

    fun <T : Session> removeSessionManagerListener(listener: SessionManagerListener<T>, sessionClass: Class<T>) {
        listeners.removeAll { it.first === listener && it.second == sessionClass }
    }

    /**
     * Only clears currentSession: stopCasting is ignored and no listener is told, unlike Cast,
     * which ends the session and calls onSessionEnding and onSessionEnded.
     */
    fun endCurrentSession(stopCasting: Boolean) {
        currentSession = null
    }
}
