/*
 * Koin factory that resolves PlayerManager from the scope and wraps it in a PlayerManagerHolder;
 * the ParametersHolder is not used.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin の single 定義です。PlayerManager を解決して PlayerManagerHolder を生成します。
 */
object RepositoryFactory3 : (Scope, ParametersHolder) -> PlayerManagerHolder {
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder,
    ): PlayerManagerHolder {
        return PlayerManagerHolder(
            scope.get<PlayerManager>()
        )
    }
}
