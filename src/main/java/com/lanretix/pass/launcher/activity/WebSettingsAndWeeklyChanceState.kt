/*
 * Two-state marker for web settings and weekly chance loading, either Loading or Loaded.
 */
package com.lanretix.pass.launcher.activity

sealed interface WebSettingsAndWeeklyChanceState {
	data object Loading : WebSettingsAndWeeklyChanceState
	data object Loaded : WebSettingsAndWeeklyChanceState
}
