package com.zalleto.karuta.playback.sdk

/**
 * Lazy lookup of the logger of a StreamingRequest in its Koin container.
 */
class KoinLazyResolver2(private val scopeComponent: StreamingRequest) : () -> KarutaLogger {
    override fun invoke(): KarutaLogger = scopeComponent.getKoin().get(KarutaLogger::class)
}
