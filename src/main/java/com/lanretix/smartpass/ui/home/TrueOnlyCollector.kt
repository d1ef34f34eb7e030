/*
 * Filters a Boolean stream, suspending on each true until the downstream collector has accepted
 * it.
 */
package com.lanretix.smartpass.ui.home

import kotlinx.coroutines.flow.FlowCollector

/**
 * [TrueOnlyFlow] の内部実装。trueの値だけを下流に転送する。
 */
class TrueOnlyCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) downstream.emit(value)
    }
}
