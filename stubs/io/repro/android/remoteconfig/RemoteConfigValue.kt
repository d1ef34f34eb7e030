// Stand-in for Repro's remote config value (repro-android-sdk, not served).
package io.repro.android.remoteconfig

class RemoteConfigValue(private val value: String?) {
    fun asString(): String? = value
}
