package com.zalleto.karuta.playback.sdk

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WrappedSingleDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        // Resolves a ConverterKey from the scope; the cast throws if anything else comes back.
        val key = scope.b(null, Reflection.getOrCreateKotlinClass(ConverterKey::class.java), null) as ConverterKey
        return DebugLogRepository(key)
    }
}
