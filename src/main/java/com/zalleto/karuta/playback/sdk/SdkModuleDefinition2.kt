package com.zalleto.karuta.playback.sdk

import android.content.Context
import org.koin.dsl.module

/**
 * Every definition here is a single, so each type resolves to one shared instance per Koin
 * container.
 */
val sdkModule = module {
    single<LoginRepository> {
        LoginRepositoryImpl(
            authLocalDataSource = get(),
            authRemoteDataSource = get(),
            userLocalDataSource = get(),
            debugLogManager = get()
        )
    }
    single<AuthTicketRepository> {
        AuthTicketRepositoryImpl(authLocalDataSource = get(), authRemoteDataSource = get())
    }
    single {
        AuthSongDataSources(
            authLocalDataSource = get(),
            authRemoteDataSource = get()
        )
    }
    single {
        PlaylistDataSources(
            authenticationLocalDataSource = get(),
            playlistDetailRemoteDataSource = get()
        )
    }
    // Each get() infers its type from the constructor parameter at that position, so argument
    // order must match the constructor.
    single { PlayerSkipConfig(get(), get(), get(), get()) }
    single {
        AdRepository(
            context = get(),
            playerSkipConfig = get(),
            karutaAuthClient = get(),
            karutaLogClient = get(),
            userLocalDataSource = get(),
            playlistRepository = get(),
            audioPlaybackLocalDataSource = get(),
            playbackQueueLocalDataSource = get()
        )
    }
    single { PlaybackMarkerSix(get<Context>()) }
    // Bound by its concrete class only; no interface binding is declared here.
    single {
        EntryPointRepositoryImpl(
            entryPointLocalDataSource = get(),
            entryPointRemoteDataSource = get()
        )
    }
}
