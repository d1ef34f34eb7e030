/*
 * Supplies Dagger with DefaultLemonadeApi values from AppModule.provideLemonadeApi: create hands
 * out one shared factory, and get routes through the static provideLemonadeApi, which rejects a
 * null result.
 */
package com.lanretix.smartpass.di

import com.lanretix.smartpass.api.lemonade.DefaultLemonadeApi
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

/**
 * Dagger's factory of [AppModule.provideLemonadeApi].
 * Each call builds a new client and Json instance; nothing here caches the result.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
public class AppModule_ProvideLemonadeApiFactory private constructor() : Factory<DefaultLemonadeApi> {
    override fun get(): DefaultLemonadeApi = provideLemonadeApi()

    /**
     * The holder defers building the single factory until create first reads INSTANCE, and JVM
     * class initialization makes that lazy and thread-safe.
     */
    private object InstanceHolder {
        val INSTANCE: AppModule_ProvideLemonadeApiFactory = AppModule_ProvideLemonadeApiFactory()
    }

    public companion object {
        @JvmStatic
        public fun create(): AppModule_ProvideLemonadeApiFactory = InstanceHolder.INSTANCE

        /**
         * A null returned by the module throws here instead of reaching the caller.
         */
        @JvmStatic
        public fun provideLemonadeApi(): DefaultLemonadeApi =
            Preconditions.checkNotNullFromProvides(AppModule.provideLemonadeApi())
    }
}
