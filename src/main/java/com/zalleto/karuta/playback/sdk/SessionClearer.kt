package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class SessionClearer(private val authLocalDataSource: PlaybackDependencies) {

    /**
     * collector gets a single Unit, and only after all four values are blanked; if a storage write
     * throws, nothing is emitted.
     */
    suspend fun clear(collector: FlowCollector<Unit>) {
        val localData = authLocalDataSource.localData
        // Clear the stored msno, the current song id, the stored sid and the cached song id
        PreferenceStore(localData.context, "key_global_storage").putPreference(null, "key_msno", "")
        val unit = synchronized(localData.sid) {
            localData.sid = ""
        }
        // Same storage file as the msno write, but msno passes null here where sid passes the
        // encryptor.
        PreferenceStore(localData.context, "key_global_storage").putPreference(localData.encryptor, "key_sid", "")
        localData.serviceKey = ""
        collector.emit(unit)
    }
}
