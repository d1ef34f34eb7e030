// Stand-in for Google Cast (play-services-cast, not served): the message callback type the app registers.
package com.google.android.gms.cast

object Cast {
    interface MessageReceivedCallback {
        fun onMessageReceived(castDevice: CastDevice, namespace: String, message: String)
    }
}
