/*
 * Each collect call collects the source again through a fresh TrueOnlyCollector wrapped around the
 * caller's collector.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 上流のうちtrueの値だけを流すFlow。
 */
class TrueOnlyFlow(
    private val source: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(TrueOnlyCollector(collector))
}
