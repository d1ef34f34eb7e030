package com.lanretix.smartpass.push

import android.app.Application
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject

class OpoPushHandler @Inject constructor(
    private val application: Application,
    private val appPrefs: AppPreferences,
    private val pushHistoryManager: PushHistoryManager
) {
    /**
     * The empty companion still gives OpoPushHandler.Companion as a target for extension members.
     */
    companion object
}
