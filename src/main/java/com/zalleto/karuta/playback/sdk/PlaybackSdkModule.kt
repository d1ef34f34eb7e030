package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

    val playbackSdkModule = module {

        single {
            // The user id is read once and reused for the container's lifetime.
            ConverterKey(PlaybackIdGenerator(androidContext()).getUserId())
        }

        single<DebugLogManager> {
            DebugLogManager(
                debugLogRepositoryWrapped = DebugLogRepositoryWrapped(get<DebugLogPluginWriter>()),
                debugLogApiWrapped = get(),
                context = androidContext(),
            )
        }
        // Registered under its concrete type, which is the type the DebugLogPluginWriter
        // definition asks for.
        single {
            DebugLogRepositoryImpl(get(), get<DebugLogUploaderImpl>())
        }
        single<DebugLogPluginWriter> {
            DebugLogPluginWriterWrapped(get<DebugLogRepositoryImpl>())
        }
        singleOf(::DebugLogUploaderImpl)
        single {
            DebugLogApiImpl(get<HttpRequestExecutor>())
        }

        singleOf(::DebugLogApiImplWrapped)

        // factoryOf builds a new DebugLogServiceWrapped on each injection, unlike the singletons
        // here.
        factoryOf(::DebugLogServiceWrapped)

        singleOf(::DebugLogWriterWrapped)

        singleOf(::NoOpNetworkStateChecker)
    }
