/*
 * Registers a Koin singleton supplying the environment settings store, built by KKSUtils from the
 * injected Android Context.
 */
package com.normetor.player.analytics.di

import android.content.Context
import com.normetor.player.common.domain.repositories.EnvironmentSettingsDataStore
import com.normetor.player.common.presentation.KKSUtils
import org.koin.dsl.module

val environmentSettingsModule =
    module {
        single<EnvironmentSettingsDataStore> {
            KKSUtils.getEnvironmentSettingsDataStore(
                get<Context>(),
            )
        }
    }
