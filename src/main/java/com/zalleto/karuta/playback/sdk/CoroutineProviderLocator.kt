/*
 * Resolves the CoroutineProvider for a ViewCustomPlayerDetail on each call, using the detail's own
 * Koin scope when it has one and otherwise falling back to the global Koin container.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.ViewCustomPlayerDetail
import com.zalleto.karuta.playback.utils.CoroutineProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class CoroutineProviderLocator(
    private val detail: ViewCustomPlayerDetail
) : Function0<CoroutineProvider> {
    override fun invoke(): CoroutineProvider {
        val co: KoinComponent = detail
        return if (co is KoinScopeComponent)
            co.scope.get()
        else
            co.getKoin().get()
    }
}
