// Stand-in for Repro's remote config (repro-android-sdk, not served). Nothing is fetched: the
// values are those set with setDefaultsFromMap (empty until then), as the SDK's defaults are.
package io.repro.android.remoteconfig

class RemoteConfig {
    private val values = linkedMapOf<String, RemoteConfigValue>()

    val allValues: Map<String, RemoteConfigValue>
        get() = synchronized(values) { values.toMap() }

    fun setDefaultsFromMap(defaults: Map<String, Any?>) {
        synchronized(values) {
            defaults.forEach { (key, value) -> values[key] = RemoteConfigValue(value?.toString()) }
        }
    }

    operator fun get(key: String): RemoteConfigValue = allValues[key] ?: RemoteConfigValue(null)
}
