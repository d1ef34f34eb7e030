/*
 * Each invoke resolves the DebugLogService for an UploadDebugLogWorker from Koin.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.debuglog.worker.UploadDebugLogWorker
import org.koin.core.component.KoinScopeComponent

/**
 * UploadDebugLogWorker が使う DebugLogService を Koin から取得する
 */
@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class UploadWorkerDependencyProvider(
    private val worker: UploadDebugLogWorker
) : Function0<Any?> {
    
    /**
     * Workers that implement KoinScopeComponent use their own scope. All other workers fall back
     * to the root scope of the worker's Koin instance.
     */
    override fun invoke(): Any? {
        // スコープを持つ場合はそのスコープから取得
        if (worker is KoinScopeComponent) {
            return worker.scope.get<DebugLogService>()
        }
        
        // それ以外はルートスコープから取得
        return worker.getKoin().scopeRegistry.rootScope.get<DebugLogService>()
    }
}
