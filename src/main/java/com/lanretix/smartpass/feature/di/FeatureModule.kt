package com.lanretix.smartpass.feature.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Declares no bindings, so anything added here lives for the whole app.
 */
@InstallIn(SingletonComponent::class)
@Module
object FeatureModule
