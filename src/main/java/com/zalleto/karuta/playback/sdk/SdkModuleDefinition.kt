// ScopeRegistry.rootScopeQualifier is internal to Koin.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.registry.ScopeRegistry

// Koin module block that registers the SDK's singletons in the root scope.
public class SdkModuleDefinition : Function1<Module, Unit> {
    /**
     * Koin calls this with the module being built. Lookup is by type and qualifier, so the order
     * of the blocks below does not decide which dependency is built first.
     */
    override operator fun invoke(module: Module) {
        // Every definition below uses the root scope qualifier, so each one resolves from the
        // global scope rather than from a named scope.
        val qualifier: StringQualifier = ScopeRegistry.rootScopeQualifier

        // Each block binds exactly one class to one shared definition object. Kind.Singleton means
        // Koin keeps one instance and hands it out on every get. With empty secondaryTypes, the
        // instance resolves only by the exact class given, never by a supertype or interface.
        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, LoginApiHolder::class,
                    definition = PlaybackDefinition.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        // A class may appear only once under this qualifier. A second binding for the same class
        // here would collide with the first.
        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, TicketRepository::class,
                    definition = EnvironmentRepositoryFactory.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, PlaybackDependencies::class,
                    definition = SessionServiceDefinition.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, SongApiHolder::class,
                    definition = RepositoryFactory.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, PlaylistDetailRepository::class,
                    definition = SingleLambdaFactory.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, LocalDataHolder::class,
                    definition = DjSingletonFactory.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, LocalDataHolder2::class,
                    definition = ServiceDefinition.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, AuthorizedApiClient::class,
                    definition = ServiceWrapperFactory.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, MeteringLogLocalDataSource::class,
                    definition = DeviceServiceDefinition.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, ApiServiceHolder::class,
                    definition = GlobalSingletonFactory.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, PlaybackConstants::class,
                    definition = SimpleServiceDefinition.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, EntryPointHolder::class,
                    definition = SingleHolderDefinition.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )
    }

    companion object {
        /**
         * Shared instance, so every module declaration passes the same function object. The class
         * holds no state of its own.
         */
        val instance: SdkModuleDefinition = SdkModuleDefinition()
    }
}
