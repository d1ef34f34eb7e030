package com.lanretix.smartpass.push

import android.app.Application
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject

/**
 * Receives the application, preferences and push history manager through injection.
 */
class WeatherPushHandler @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val pushHistoryManager: PushHistoryManager,
) {

}
