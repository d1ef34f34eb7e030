package com.lanretix.smartpass.di

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dagger's factory of [AppModule.provideJackImageWriteDispatcher].
 * Each get() builds a new one-worker view of Dispatchers.IO, so writes run strictly one at a time
 * only among callers sharing that instance.
 */
@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
public class AppModule_ProvideJackImageWriteDispatcherFactory private constructor() : Factory<CoroutineDispatcher> {
    override fun get(): CoroutineDispatcher = provideJackImageWriteDispatcher()

    /**
     * One shared, stateless factory instance.
     */
    private object InstanceHolder {
        val INSTANCE: AppModule_ProvideJackImageWriteDispatcherFactory = AppModule_ProvideJackImageWriteDispatcherFactory()
    }

    public companion object {
        @JvmStatic
        public fun create(): AppModule_ProvideJackImageWriteDispatcherFactory = InstanceHolder.INSTANCE

        @JvmStatic
        public fun provideJackImageWriteDispatcher(): CoroutineDispatcher =
            Preconditions.checkNotNullFromProvides(AppModule.provideJackImageWriteDispatcher())
    }
}
