package com.lanretix.smartpass.ui.home.ponta

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Waits 400 milliseconds, then runs action on the Main dispatcher.
 */
suspend fun delayThenDismiss(action: () -> Unit) {
    delay(400)
    withContext(Dispatchers.Main) {
        action()
    }
}
