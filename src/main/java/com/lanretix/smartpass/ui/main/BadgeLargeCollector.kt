/*
 * Sits between an Int flow and a badge collector, forwarding exactly one badge or null to the
 * wrapped collector for each count it receives.
 */
package com.lanretix.smartpass.ui.main

import com.lanretix.smartpass.sidemenu.Badge
import kotlinx.coroutines.flow.FlowCollector

/**
 * 受け取ったInt値をBadge.Largeに変換するFlowCollector。0以下の場合はnullを流す。
 */
internal class BadgeLargeCollector(
    private val collector: FlowCollector<Badge.Large?>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Example: 5 becomes Badge.Large("5"), while 0 or -2 become null, so non-positive counts
        // emit null rather than a "0" badge.
        val badge = value.takeIf { it > 0 }?.let { count ->
            Badge.Large(count.toString())
        }
        collector.emit(badge)
    }
}
