package com.lanretix.smartpass.push

import android.app.Application
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject

/**
 * Dependencies arrive by constructor injection; the class declares no body or members.
 */
class NaviPushHandler @Inject constructor(
    private val application: Application,
    private val appPrefs: AppPreferences,
    private val pushHistoryManager: PushHistoryManager
)
