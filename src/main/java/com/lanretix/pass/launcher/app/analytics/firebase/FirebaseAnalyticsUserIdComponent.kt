/*
 * Passes the setting and clearing of the analytics user id straight through to the repository.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

class FirebaseAnalyticsUserIdComponent(private val repository: FirebaseAnalyticsRepository) {
    fun clearUserId() {
        repository.clearUserId()
    }

    fun setUserId(userId: String) {
        repository.setUserId(userId)
    }
}
