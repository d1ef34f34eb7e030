/*
 * Copies preference changes into the daily-card A/B manager's shared fields. A change to
 * "DailyContents" replaces the ordered card ids and bumps the manager's update counter. A change
 * to "KEY_DAILY_CONTENTS_CUSTOM_UI" reloads the cached keys and the initialized flag. Other keys
 * are ignored.
 */
package com.lanretix.smartpass.abtesting

import android.content.SharedPreferences
import kotlinx.coroutines.flow.update

/**
 * Home(デイリーカード)初期表示順番 OnSharedPreferenceChangeListener
 */
class HomeDailyCardOrderListener(private val manager: ChangeHomeDailyCardInitialOrderAbTestManager) :
    SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?,
    ) {
        when (key) {
            "DailyContents" -> {
                // targetIds
                val targetIds =
                    manager.appPreferences.dailyContents.defaultIndex?.distinct()
                        ?: emptyList()
                // Comparing first means the counter only moves on a real change; for example, a
                // stored [3, 1, 3] becomes [3, 1] after distinct and causes no update when the
                // manager already holds [3, 1].
                if (targetIds != manager.orderedCardIds) {
                    manager.orderedCardIds = targetIds
                    manager.mutableUpdateCount.update { it + 1 }
                }
            }

            "KEY_DAILY_CONTENTS_CUSTOM_UI" -> {
                manager.cachedKeys = manager.appPreferences.getSearchHistory()?.distinct()
                // initialized is true only when getSearchHistory returned a list, even an empty
                // one.
                manager.initialized = manager.cachedKeys != null
            }
        }
    }
}
