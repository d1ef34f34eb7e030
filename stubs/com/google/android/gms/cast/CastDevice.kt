// Stand-in for Google Cast (play-services-cast, not served): a receiver device seen on the network.
package com.google.android.gms.cast

open class CastDevice(val deviceId: String, val friendlyName: String) {
    override fun toString(): String = "\"$friendlyName\" ($deviceId)"
}
