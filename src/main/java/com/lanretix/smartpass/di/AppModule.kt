package com.lanretix.smartpass.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Installed in SingletonComponent, so its bindings are available application-wide.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * Qualifier name of the default coroutine dispatcher.
     */
    const val DISPATCHER_DEFAULT_NAME = "dispatcher_default"
}
