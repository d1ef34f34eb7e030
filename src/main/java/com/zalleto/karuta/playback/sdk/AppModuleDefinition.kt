package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind

/**
 * Each single gives one shared instance per Koin container.
 */
object AppModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // One AsyncLogger is both the SDK's log sink and the logger PlaybackImpl runs its
        // interceptors on.
        module.single<AsyncLogger> { AsyncLogger() } bind PlayerStateObserver::class
        module.single<PlaybackMarkerFour>(definition = ServiceSingletonFactory())
        module.single<NetworkStateChecker> { NetworkStateChecker(androidContext(), get(), get()) }
    }
}
