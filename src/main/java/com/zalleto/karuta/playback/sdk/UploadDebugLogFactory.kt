package com.zalleto.karuta.playback.sdk

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Reflection

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val UploadDebugLogFactory: Function2<Scope, ParametersHolder, NetworkSource> = { scope, _ ->
    (scope.b(null, Reflection.getOrCreateKotlinClass(UploadApi::class.java), null) as UploadApi)
        .let(::NetworkSource)
}
