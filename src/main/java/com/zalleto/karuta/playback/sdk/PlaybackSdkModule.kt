package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object PlaybackSdkModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // The debug log: its rows, the writer that stores them and the upload.
        module.single<DebugLogRepository>(definition = WrappedSingleDefinition)
        module.single<DebugLogManager>(definition = ServiceDefinitionFactory.instance)
        module.single<DebugLogWriter> { DebugLogWriter(get()) }
        module.single<DebugLogApi>(definition = AnalyticsSingleDefinition)
        module.single<DebugLogUploader>(definition = UploadDebugLogFactory)
        module.single<UploadDebugLogRepository>(definition = DebugLogRepositoryFactory)
        // factory builds a new DebugLogService on each injection, unlike the singletons here.
        module.factory<DebugLogService>(definition = PlaybackUseCaseFactory2)
    }
}
