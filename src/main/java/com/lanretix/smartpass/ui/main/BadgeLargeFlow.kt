/*
 * Exposes the push-history badge source as a flow of optional large badges: each collect call
 * subscribes to PushHistoryBadgeFlow and passes it a BadgeLargeForwarder built around that call's
 * collector.
 */
package com.lanretix.smartpass.ui.main

import com.lanretix.smartpass.push.PushHistoryBadgeFlow
import com.lanretix.smartpass.sidemenu.Badge
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 通知バッジのLARGEバッジのFlow。
 */
internal class BadgeLargeFlow(
    private val source: PushHistoryBadgeFlow,
) : Flow<Badge.Large?> {
    override suspend fun collect(collector: FlowCollector<Badge.Large?>) {
        source.collect(
            BadgeLargeForwarder(collector)
        )
    }
}
