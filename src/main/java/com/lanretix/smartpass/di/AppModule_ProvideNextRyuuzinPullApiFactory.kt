/*
 * Supplies DefaultNextRyuuzinPullApi for injection; get() and the static provideNextRyuuzinPullApi
 * both end in AppModule.provideNextRyuuzinPullApi, whose client gives up after 15000 ms when
 * connecting and after 15000 ms between reads.
 */
package com.lanretix.smartpass.di

import com.lanretix.smartpass.api.nextryuuzin.DefaultNextRyuuzinPullApi
import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata

/**
 * Dagger's factory of [AppModule.provideNextRyuuzinPullApi].
 * Each call builds a separate OkHttpClient and Retrofit instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
public class AppModule_ProvideNextRyuuzinPullApiFactory private constructor() : Factory<DefaultNextRyuuzinPullApi> {
    override fun get(): DefaultNextRyuuzinPullApi = provideNextRyuuzinPullApi()

    /**
     * Lazy holder: INSTANCE is built when create() first touches it, and every later create()
     * returns that same object.
     */
    private object InstanceHolder {
        val INSTANCE: AppModule_ProvideNextRyuuzinPullApiFactory = AppModule_ProvideNextRyuuzinPullApiFactory()
    }

    public companion object {
        @JvmStatic
        public fun create(): AppModule_ProvideNextRyuuzinPullApiFactory = InstanceHolder.INSTANCE

        /**
         * Throws NullPointerException if the module method returned null.
         */
        @JvmStatic
        public fun provideNextRyuuzinPullApi(): DefaultNextRyuuzinPullApi =
            Preconditions.checkNotNullFromProvides(AppModule.provideNextRyuuzinPullApi())
    }
}
