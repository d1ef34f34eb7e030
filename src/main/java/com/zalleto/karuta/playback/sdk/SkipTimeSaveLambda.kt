/*
 * Saves skipTime under key_first_skip_time in a preference store for the local data's context and
 * msno.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class SkipTimeSaveLambda(private val source: LocalDataHolder, private val skipTime: Long) {
    suspend operator fun invoke(collector: FlowCollector<Unit>) {
        PreferenceStore(source.localData.context, source.localData.msno).apply {
            putPreference(
                null, "key_first_skip_time", skipTime
            )
        }
        // Emitting after putPreference returns gives the collector one Unit per save.
        collector.emit(Unit)
    }
}
