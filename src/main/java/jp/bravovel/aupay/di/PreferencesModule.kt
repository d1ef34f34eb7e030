/*
 * Builds a Koin module that provides one app-private SharedPreferences, created from the Context
 * already registered in Koin.
 */
package jp.bravovel.aupay.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.module.Module
import org.koin.dsl.module

object PreferencesModule {
    fun module(): Module {
        return module {
            // Koin creates this instance on first request and returns the same instance on later
            // requests.
            single<SharedPreferences> {
                // Resolution throws unless Koin also has a Context definition.
                get<Context>().getSharedPreferences("jp.bravovel.aupay", Context.MODE_PRIVATE)
            }
        }
    }
}
