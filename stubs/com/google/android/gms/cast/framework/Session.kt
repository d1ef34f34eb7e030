// Stand-in for Google Cast (play-services-cast-framework, not served): a session with a receiver.
package com.google.android.gms.cast.framework

open class Session(val sessionId: String?) {
    var isConnected: Boolean = false
        internal set
}
