/*
 * Picks the endpoint configuration for the SDK's current environment, publishes its endpointInfo
 * to store.urlOverrides, then emits one Unit. When entryPoints is non-empty, the entry named for
 * the environment is cached on the store and saved as JSON under "key_entry_point" in the
 * "key_global_storage" preferences. The loop then uses the first source that is available, in this
 * order: the memory cache, the persisted JSON, or the built-in config for the environment.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

internal class EntryPointLoader(
    private val entryPoints: List<EnvironmentInfo>,
    private val store: SdkConfigStore
) {

    suspend fun load(emit: FlowCollector<Unit>) {

        if (entryPoints.isNotEmpty()) {
            val environmentKey = when (store.environment) {
                Environment.Production -> "sdk-production"
                Environment.Staging -> "sdk-staging"
                Environment.Testing -> "sdk-testing"
            }
            // Throws if no entry point carries the environment's name, for example Staging with no
            // "sdk-staging" entry in the list.
            val environment = entryPoints.firstOrNull { it.name == environmentKey }!!
            store.environmentInfo = environment
            val pref = Gson().toJson(environment)
            val preferenceStorage =
                PreferenceStore(
                    store.localData.context,
                    "key_global_storage"
                )
            preferenceStorage.putPreference(null, "key_entry_point", pref)
            store.logger.logKaruta("Save entry points to the memory cache and the persistent storage.")
        }


        // Retries until compareAndSet succeeds, so a value written to urlOverrides between reading
        // prev and writing makes the loop read and choose again.
        while (true) {
            val prev = store.urlOverrides.value
            val next: EnvironmentInfo = when {
                store.environmentInfo != null -> {
                    store.logger.logKaruta("Apply entry points from the memory cache.")
                    store.environmentInfo!!
                }
                (PreferenceStore(store.localData.context, "key_global_storage").getPreference(null, "key_entry_point", "") as String).isNotEmpty() -> {
                    store.logger.logKaruta("Apply entry points from the persistent storage.")
                    val pref =
                        PreferenceStore(
                            store.localData.context,
                            "key_global_storage"
                        )
                    val json = pref.getPreference(null, "key_entry_point", "") as String
                    (if (json.isEmpty()) null else Gson().fromJson(json, EnvironmentInfo::class.java))!!
                }
                else -> {
                    store.logger.logKaruta("Apply entry points from the fallback.")
                    when (store.environment) {
                        Environment.Production -> SdkConfigStore.productionConfig
                        Environment.Staging -> SdkConfigStore.stagingConfig
                        Environment.Testing -> SdkConfigStore.testingConfig
                    }
                }
            }

            if (store.urlOverrides.compareAndSet(prev, next.endpointInfo)) {
                break
            }
        }
        emit.emit(Unit)
    }
}
