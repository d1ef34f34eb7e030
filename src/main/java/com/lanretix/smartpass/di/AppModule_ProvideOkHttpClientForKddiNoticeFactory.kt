/*
 * Supplies the OkHttpClient bound under OK_HTTP_CLIENT_KDDI_NOTICE_NAME, as the Named qualifier
 * metadata records; unlike the API clients it has no User-Agent interceptor. Connect and read
 * timeouts stay at OkHttp's 10 s defaults, so the 5 s call cap fires first: a server silent for 8
 * s fails at 5 s.
 */
package com.lanretix.smartpass.di

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import okhttp3.OkHttpClient

/**
 * Dagger's factory of [AppModule.provideOkHttpClientForKddiNotice].
 * callTimeout caps the whole call at 5 s. A new client is built on every get().
 */
@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
public class AppModule_ProvideOkHttpClientForKddiNoticeFactory private constructor() : Factory<OkHttpClient> {
    override fun get(): OkHttpClient = provideOkHttpClientForKddiNotice()

    /**
     * INSTANCE is built lazily on the first create() call and reused afterwards.
     */
    private object InstanceHolder {
        val INSTANCE: AppModule_ProvideOkHttpClientForKddiNoticeFactory = AppModule_ProvideOkHttpClientForKddiNoticeFactory()
    }

    public companion object {
        @JvmStatic
        public fun create(): AppModule_ProvideOkHttpClientForKddiNoticeFactory = InstanceHolder.INSTANCE

        /**
         * A null from the module becomes a NullPointerException here.
         */
        @JvmStatic
        public fun provideOkHttpClientForKddiNotice(): OkHttpClient =
            Preconditions.checkNotNullFromProvides(AppModule.provideOkHttpClientForKddiNotice())
    }
}
