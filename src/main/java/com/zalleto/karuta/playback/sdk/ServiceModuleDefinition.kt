package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module
import org.koin.core.qualifier.named

// Module declaration block registering the service player definitions
object ServiceModuleDefinition : (Module) -> Unit {
    override operator fun invoke(module: Module) {
        // Registered under the SERVICE_PLAYER qualifier, so unqualified PlayerController lookups
        // won't get this instance. Its sixth argument resolves under the same qualifier.
        module.single<PlayerController>(named("SERVICE_PLAYER")) {
            PlayerController(
                get(),
                get(),
                get(), get(), get(),
                get(named("SERVICE_PLAYER")),
                playerStateListener = get(), get()
            )
        }
        // Factory, so every lookup builds a new instance.
        module.factory<PlayerServiceComponent> { PlayerServiceComponent() }
        module.single<PlayerServiceDependency> { PlayerServiceDependency(get(), get()) }
        module.factory<AudioFocusController> { AudioFocusController(get(), get()) }
    }
}
