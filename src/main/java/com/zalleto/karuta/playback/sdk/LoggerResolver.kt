package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class LoggerResolver(private val holder: PlayerHolder) : Function0<Any> {
    override fun invoke(): Any {
        val target: Any = holder
        // A scoped holder resolves KarutaLogger from its own scope; any other holder goes through
        // KoinComponent.DefaultImpls.
        return if (target is KoinScopeComponent) {
            target.k().b(null, KarutaLogger::class, null)
        } else {
            KoinComponent.DefaultImpls.a().a.d.b(null, KarutaLogger::class, null)
        }
    }
}
