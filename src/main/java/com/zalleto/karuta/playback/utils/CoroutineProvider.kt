/*
 * Holds one coroutine scope built on a plain Job, with no dispatcher set.
 */
package com.zalleto.karuta.playback.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class CoroutineProvider {
    val scope = CoroutineScope(Job())
}
