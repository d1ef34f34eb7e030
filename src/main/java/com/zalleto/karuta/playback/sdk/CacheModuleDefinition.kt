package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

/**
 * The metering log store: the plays recorded until MeteringLogWorker sends them.
 */
object CacheModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<MeteringLogLocalDataSource>(definition = DeviceServiceDefinition)
    }
}
