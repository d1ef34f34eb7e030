/*
 * Resolves a MediaMetadataConverter for a KarutaMediaPlayer from the player's own Koin scope if it
 * is a KoinScopeComponent, otherwise from global Koin.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

class ComponentLazyProvider(private  val owner: KarutaMediaPlayer) : Function0<MediaMetadataConverter>{

    override fun invoke(): MediaMetadataConverter = if (owner is KoinScopeComponent) owner.scope.get<MediaMetadataConverter>() else GlobalContext.get().get<MediaMetadataConverter>()

}
