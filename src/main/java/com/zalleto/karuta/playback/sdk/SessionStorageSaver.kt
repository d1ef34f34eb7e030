/*
 * Records a session. It sets sid in the shared local data and writes sid to the key_global_storage
 * preferences with the encryptor. It writes msno there without an encryptor and sets the service
 * key. Only then does it emit Unit, so collectors know saving finished.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class SessionStorageSaver(
    private val dependencies: PlaybackDependencies,
    private val sid: String,
    private val msno: String,
    private val serviceKey: String,
) {
    suspend fun save(collector: FlowCollector<Unit>) {
        val unit = synchronized(dependencies.localData.sid) {
            dependencies.localData.sid = sid
        }
        PreferenceStore(dependencies.localData.context, "key_global_storage")
            .putPreference(dependencies.localData.encryptor, "key_sid", sid)
        PreferenceStore(dependencies.localData.context, "key_global_storage")
            .putPreference(null, "key_msno", msno)
        dependencies.localData.serviceKey = serviceKey
        collector.emit(unit)
    }
}
