package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object ApiModuleDefinitions : (Module) -> Unit {
    /**
     * Registers each API as a singleton, so every lookup in the Koin container shares one
     * instance.
     */
    override fun invoke(module: Module) {
        module.single<LoginApi>(definition = LoginApiDefinition)

        module.single<SongTicketApi>(definition = SongTicketApiDefinition)

        module.single<SongApi>(definition = SongApiDefinition)

        module.single<AudioAdApi>(definition = AudioAdApiDefinition)
        module.single<PlaylistApi>(definition = PlaylistApiDefinition)
        module.single<EntryPointApi>(definition = EntryPointApiDefinition)
    }
}
