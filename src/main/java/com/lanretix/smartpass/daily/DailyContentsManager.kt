/*
 * Exposes one singleton state flow, starting null, holding the latest event; setting an equal
 * value again emits nothing.
 */
package com.lanretix.smartpass.daily

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow

@Singleton
class DailyContentsManager @Inject constructor() {
    val eventFlow = MutableStateFlow<Event?>(null)

    enum class Event {
        EditScreenShown,
    }
}
