/*
 * Supplies an Observer2 on demand, resolved through Koin from the worker on each call.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.worker.ReLoginWorker
import org.koin.core.component.get

class ResolveObserverLazy(private val worker: ReLoginWorker) : () -> Observer2 {
    // 是 KoinScopeComponent 时从其作用域解析,否则从根作用域解析
    override fun invoke(): Observer2 = worker.get()
}
