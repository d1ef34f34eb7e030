/*
 * Adapts a flow of counts into a flow of optional large badges by collecting the source through a
 * BadgeLargeCollector wrapped around each downstream collector.
 */
package com.lanretix.smartpass.ui.main

import com.lanretix.smartpass.sidemenu.Badge
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow<Int>のInt値をBadge.Largeに変換するFlow。
 */
internal class BadgeCountFlow(private val source: Flow<Int>) : Flow<Badge.Large?> {
    override suspend fun collect(collector: FlowCollector<Badge.Large?>) {
        source.collect(BadgeLargeCollector(collector))
    }
}
