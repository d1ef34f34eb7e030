/*
 * Asks the anshin manager to load its items for the current session.
 */
package com.lanretix.smartpass.ui.home

internal suspend fun TabOsusumeViewModel.updateHomeAnshin() {
    homeAnshinManager.loadItems(sessionId)
}
