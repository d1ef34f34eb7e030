/*
 * Fills a Koin module with seven ApiInterceptor singletons, each bound under its own
 * InterceptorQualifier name so that callers fetch a specific interceptor by qualifier. The object
 * is invoked with the module to register them all.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module
import org.koin.core.qualifier.named

internal object DrmKoinModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        // Each definition is a factory object; by default Koin builds a single on its first lookup
        // and reuses that instance afterwards.
        module.single<ApiInterceptor>(
            named(InterceptorQualifier.DECRYPTION),
            definition = CipherSingleFactory,
        )
        module.single<ApiInterceptor>(
            named(InterceptorQualifier.ENCRYPTION),
            definition = ServiceDefinition2,
        )
        module.single<ApiInterceptor>(
            named(InterceptorQualifier.DEFAULT_API_ERROR),
            definition = cipherServiceDef,
        )
        module.single<ApiInterceptor>(
            named(InterceptorQualifier.LOGGING),
            definition = SettingsStoreFactory.instance,
        )
        module.single<ApiInterceptor>(
            named(InterceptorQualifier.SPECIAL_PARAMETER),
            definition = ApiServiceFactory(),
        )
        module.single<ApiInterceptor>(
            named(InterceptorQualifier.AUTHORIZATION),
            definition = PlaybackBinderDefinition.instance,
        )
        module.single<ApiInterceptor>(
            named(InterceptorQualifier.ENTRY_POINT),
            definition = DomainUrlInterceptorDefinition.instance,
        )
    }
}
