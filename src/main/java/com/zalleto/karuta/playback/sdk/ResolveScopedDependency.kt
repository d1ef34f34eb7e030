/*
 * Supplies a PlayerStateObserver, resolved through Koin from the tracker on each call.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.get

class ResolveScopedDependency(private val tracker: AmplitudeTracker) : () -> PlayerStateObserver {
    // 是 KoinScopeComponent 时从其作用域解析,否则从根作用域解析
    override fun invoke(): PlayerStateObserver = tracker.get()
}
