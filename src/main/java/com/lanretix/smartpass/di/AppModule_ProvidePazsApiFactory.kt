/*
 * Supplies DefaultPazsApi for injection through the same create() and get() pair as the other
 * AppModule factories; its Retrofit instance registers the User-Agent client and
 * SmartpassApiExceptionCallAdapter but no converter factory, unlike the Nazs and NextRyuuzin ones.
 */
package com.lanretix.smartpass.di

import com.lanretix.smartpass.api.pazs.DefaultPazsApi
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

/**
 * Dagger's factory of [AppModule.providePazsApi].
 * Creates a new OkHttpClient and Retrofit instance on each call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
public class AppModule_ProvidePazsApiFactory private constructor() : Factory<DefaultPazsApi> {
    override fun get(): DefaultPazsApi = providePazsApi()

    /**
     * INSTANCE is built lazily on first create(); the factory has no fields, so one instance
     * serves every caller.
     */
    private object InstanceHolder {
        val INSTANCE: AppModule_ProvidePazsApiFactory = AppModule_ProvidePazsApiFactory()
    }

    public companion object {
        @JvmStatic
        public fun create(): AppModule_ProvidePazsApiFactory = InstanceHolder.INSTANCE

        @JvmStatic
        public fun providePazsApi(): DefaultPazsApi =
            Preconditions.checkNotNullFromProvides(AppModule.providePazsApi())
    }
}
