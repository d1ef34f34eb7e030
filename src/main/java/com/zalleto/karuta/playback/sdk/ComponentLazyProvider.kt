package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

class ComponentLazyProvider(private  val owner: KarutaMediaPlayer) : Function0<MediaMetadataFactory>{

    /**
     * Same lookup order as LoggerLazyProvider: the owner's Koin scope first, else the global root
     * scope.
     */
    override fun invoke(): MediaMetadataFactory = if (owner is KoinScopeComponent) owner.scope.get<MediaMetadataFactory>() else GlobalContext.get().get<MediaMetadataFactory>()

}
