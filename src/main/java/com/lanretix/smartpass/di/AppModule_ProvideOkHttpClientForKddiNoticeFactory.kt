package com.lanretix.smartpass.di

import dagger.internal.DaggerGenerated
import dagger.internal.Factory
import dagger.internal.QualifierMetadata
import dagger.internal.ScopeMetadata
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Suppress(
    names = ["KotlinInternal", "KotlinInternalInJava", "RedundantVisibilityModifier"]
)
public class AppModule_ProvideOkHttpClientForKddiNoticeFactory : Factory<OkHttpClient> {
    /**
     * callTimeout caps the whole call, from connecting to reading the body, at 5 s. A new client
     * is built on every get().
     */
    override public fun get(): OkHttpClient = OkHttpClient.Builder()
        .callTimeout(5L, TimeUnit.SECONDS)
        .build()

    object InstanceHolder {
        val INSTANCE: AppModule_ProvideOkHttpClientForKddiNoticeFactory =
            AppModule_ProvideOkHttpClientForKddiNoticeFactory()
    }
}
