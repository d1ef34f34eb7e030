package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

class SessionIdLoader(private val holder: AuthorizationInterceptor) {

    suspend fun load(): Any? {
        // 1. Try the value held by the local data first
        val inMemorySessionId = holder.authenticationLocalDataSource.localData.sid
        // An empty in-memory value counts as missing rather than as a usable session id.
        val sessionId = if (inMemorySessionId.isNotEmpty()) inMemorySessionId else {
            // 2. Fall back to the global preference storage if it is empty
            val preferenceData =
                PreferenceStore(
                    holder.authenticationLocalDataSource.localData.context,
                    "key_global_storage"
                )
            // Read per msno under key_sid; a missing entry yields the "" default, and the nullable
            // cast also admits null.
            preferenceData.getPreference(
                holder.authenticationLocalDataSource.localData.encryptor,
                "key_sid",
                ""
            ) as String?
        }
        return flowOf(sessionId).first()
    }
}
