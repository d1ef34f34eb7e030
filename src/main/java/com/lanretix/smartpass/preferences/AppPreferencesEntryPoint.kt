/*
 * Hilt entry point in the singleton component for fetching AppPreferences where constructor
 * injection is not used.
 */
package com.lanretix.smartpass.preferences

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * AppPreferences 取得用のエントリーポイント。
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AppPreferencesEntryPoint {
    fun getAppPreferences(): AppPreferences
}
