package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module
import org.koin.core.qualifier.named

// Module declaration block registering the service player definitions
object ServiceModuleDefinition : (Module) -> Unit {
    override operator fun invoke(module: Module) {
        // Registered under the SERVICE_PLAYER qualifier, so unqualified PlaybackController lookups
        // won't get this instance.
        module.single<PlaybackController>(named("SERVICE_PLAYER"), definition = PlayerServiceFactory.ServicePlayer)
        module.single<AudioFocusManager>(definition = AudioPlayerDefinition.instance)
        // Factory, so every lookup builds a new instance.
        module.factory<AudioFocusController>(definition = AudioFocusControllerDefinition.instance)
        module.single<MediaMetadataConverter>(definition = MediaMetadataFactoryProvider)
        module.single<AdProvider>(definition = PlayerManagerFactory.AdvertisementLoaderFactory)
    }
}
