// ScopeRegistry.rootScopeQualifier is internal to Koin.
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.zalleto.karuta.playback.sdk

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier

// Koin module block that registers the SDK's singletons in the root scope.
public class SdkModuleDefinition : Function1<Module, Unit> {
    /**
     * Adds twelve singleton definitions to module, one per type, all in the root scope with no
     * qualifier of their own and no secondary types, so each is found only by its exact class.
     */
    override operator fun invoke(module: Module) {
        // "_root_" is the name Koin gives its root scope; it is passed as the scope qualifier of
        // each BeanDefinition, so these definitions belong to the application-wide scope rather
        // than a custom one.
        val qualifier: StringQualifier = StringQualifier("_root_")

        // Each block builds a BeanDefinition that pairs a type with the function that creates it,
        // registers it through KoinModuleHelper.registerSingle and wraps the result with the
        // module in a KoinDefinition. LoginApiHolder comes from the shared
        // PlaybackDefinition.instance.
        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, LoginApiHolder::class,
                    definition = PlaybackDefinition.instance, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        // TicketRepository uses an EnvironmentRepositoryFactory constructed here, so each run of
        // this block gets its own factory object, while the other definitions refer to existing
        // values.
        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, TicketRepository::class,
                    definition = EnvironmentRepositoryFactory(), kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, PlaybackDependencies::class,
                    definition = SessionServiceDefinition, kind = Kind.Singleton, secondaryTypes = emptyList()),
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
                    definition = SingleLambdaFactory, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, LocalDataHolder::class,
                    definition = LocalDataHolderFactory, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        // LocalDataHolder and LocalDataHolder2 are separate classes, so their two definitions do
        // not collide even though they share the scope.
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
                    definition = ServiceWrapperFactory, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, MeteringLogLocalDataSource::class,
                    definition = DeviceServiceDefinition, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, ApiServiceHolder::class,
                    definition = GlobalSingletonFactory, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        // No definition function runs while this block runs; as singletons not created at start,
        // Koin calls each one when its type is first resolved.
        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, PlaybackConstants::class,
                    definition = SimpleServiceDefinition, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )

        // EntryPointHolder is the type EntryPointRepository takes as its remote source;
        // Kind.Singleton makes Koin create it once and share it among everything that resolves it.
        KoinDefinition(
            module = module,
            factory = KoinModuleHelper.registerSingle(
                beanDefinition = BeanDefinition(qualifier, EntryPointHolder::class,
                    definition = SingleHolderDefinition, kind = Kind.Singleton, secondaryTypes = emptyList()),
                module = module
            )
        )
    }

    /**
     * A single shared instance, so the module block can be referenced without constructing a new
     * one.
     */
    companion object {
        val instance: SdkModuleDefinition = SdkModuleDefinition()
    }
}
