/*
 * Resolves a KarutaLogger for owner, from owner's own scope when it is a KoinScopeComponent and
 * otherwise through owner.getKoin().
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent

class ServiceLocatorLambda(private val owner: TrackFileUtils) : () -> Any {
    override fun invoke(): Any {
        val component: Any = owner
        return if (component is KoinScopeComponent) {
            component.scope.get<KarutaLogger>()
        } else {
            owner.getKoin().get<KarutaLogger>()
        }
    }
}
