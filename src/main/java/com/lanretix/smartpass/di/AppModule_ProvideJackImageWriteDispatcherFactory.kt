package com.lanretix.smartpass.di

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
/**
 * Each get() builds a new one-worker view of Dispatchers.IO, so writes run strictly one at a time
 * only among callers sharing that instance.
 */
public class AppModule_ProvideJackImageWriteDispatcherFactory : Factory<CoroutineDispatcher> {
    // IO dispatcher limited to one worker, so image writes run one at a time
    override public fun get(): CoroutineDispatcher =
        Preconditions.checkNotNullFromProvides(Dispatchers.IO.limitedParallelism(1))

    /**
     * One shared, stateless factory instance.
     */
    object InstanceHolder {
        val INSTANCE: AppModule_ProvideJackImageWriteDispatcherFactory =
            AppModule_ProvideJackImageWriteDispatcherFactory()
    }
}
