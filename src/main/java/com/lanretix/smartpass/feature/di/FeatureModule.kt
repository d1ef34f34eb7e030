package com.lanretix.smartpass.feature.di

import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.feature.impl.ProductionFeatureManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Binds the feature flags of this build: the production set.
 */
@InstallIn(SingletonComponent::class)
@Module
object FeatureModule {
    /**
     * Each call builds a fresh ProductionFeatureManager; its flags are fixed, so copies agree.
     */
    @Provides
    fun provideFeatureManager(): FeatureManager = ProductionFeatureManager()
}
