/*
 * Sends the last-accessed time to analytics, with the destinations chosen by the implementation.
 */
package com.lanretix.pass.launcher.x.app.analytics

interface AnalyticsManager {
    fun sendLastAccessedDTime()
}
