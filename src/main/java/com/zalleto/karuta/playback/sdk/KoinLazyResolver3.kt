/*
 * Resolves the PlayerController bound to the given qualifier each time it is invoked, so it can
 * serve as a lazy provider.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent
import org.koin.core.qualifier.StringQualifier

class KoinLazyResolver3(
    private val component: KarutaPlayerService,
    private val qualifier: StringQualifier
) : () -> PlayerController {
    /**
     * Uses the service's own scope when it is a KoinScopeComponent; otherwise it resolves through
     * the Koin instance returned by getKoin().
     */
    override fun invoke(): PlayerController =
        if (component is KoinScopeComponent) {
            component.scope.b(
                null,
                PlayerController::class,
                qualifier
            )
        } else {
            component.getKoin().a.d.b(
                null,
                PlayerController::class,
                qualifier
            )
        }
}
