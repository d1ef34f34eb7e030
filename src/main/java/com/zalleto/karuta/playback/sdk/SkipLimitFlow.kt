/*
 * Reads the stored skip upper limit from the user's preferences, falling back to 0 when it is
 * unset. It logs the value and emits it once to the collector.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class SkipLimitFlow(private val dataSource: LocalDataHolder) : suspend (FlowCollector<Int>) -> Unit {
	override suspend fun invoke(collector: FlowCollector<Int>) {
		val localData = dataSource.localData
		val value = (PreferenceStore(localData.context, localData.msno)
			.getPreference(null, "key_skip_limit", 0) as Number).toInt()
		dataSource.logger.debug("PlayerSkipLocalDataSource", "upperLimit = $value")
		collector.emit(value)
	}
}
