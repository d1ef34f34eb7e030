/*
 * Resolves the PlayerDetailViewModel for an activity through Koin. The lookup uses the activity's
 * ViewModelStore, its default creation extras and its Koin scope, with no qualifier or parameters.
 * Repeated calls while the store lives therefore return the same instance.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class PlayerDetailViewModelFactory(private val activity: PlayerDetailActivity) : () -> PlayerDetailViewModel {
    override fun invoke(): PlayerDetailViewModel {
        val viewModelStore = activity.viewModelStore
        val extras = activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            vmClass = PlayerDetailViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = null,
            scope = scope,
            parameters = null
        )
    }
}
