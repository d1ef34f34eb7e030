/*
 * Koin factory that builds PlayerDetailViewModel from seven dependencies resolved by type from the
 * given scope, in constructor order. It ignores the passed parameters, and a missing definition
 * makes scope.get throw.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerDetailViewModelFactory2 : (Scope, ParametersHolder) -> PlayerDetailViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): PlayerDetailViewModel {
        return PlayerDetailViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
