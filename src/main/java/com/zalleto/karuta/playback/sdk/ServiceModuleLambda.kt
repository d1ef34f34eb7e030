/*
 * Koin module setup that registers InterceptorListFactory as the single RetrofitServiceFactory
 * definition.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

object ServiceModuleLambda : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<RetrofitServiceFactory>(definition = InterceptorListFactory)
    }
}
