/*
 * Supplies DefaultNazsApi to the Hilt singleton graph: create() hands out one shared factory with
 * no fields, and each get() goes through the static provideNazsApi, which calls AppModule and
 * throws NullPointerException if the module returns null.
 */
package com.lanretix.smartpass.di

import com.lanretix.smartpass.api.nazs.DefaultNazsApi
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

/**
 * Dagger's factory of [AppModule.provideNazsApi].
 * Builds a new OkHttpClient and Retrofit client on every call; nothing is cached here.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
public class AppModule_ProvideNazsApiFactory private constructor() : Factory<DefaultNazsApi> {
    override fun get(): DefaultNazsApi = provideNazsApi()

    /**
     * The holder class is initialized on first access to INSTANCE, so the factory is created
     * lazily and only once.
     */
    private object InstanceHolder {
        val INSTANCE: AppModule_ProvideNazsApiFactory = AppModule_ProvideNazsApiFactory()
    }

    public companion object {
        @JvmStatic
        public fun create(): AppModule_ProvideNazsApiFactory = InstanceHolder.INSTANCE

        /**
         * Static so generated components can call the module without a factory instance.
         */
        @JvmStatic
        public fun provideNazsApi(): DefaultNazsApi =
            Preconditions.checkNotNullFromProvides(AppModule.provideNazsApi())
    }
}
