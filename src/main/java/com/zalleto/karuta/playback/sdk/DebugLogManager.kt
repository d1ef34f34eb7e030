/*
 * Keeps a DebugLogRepository and takes part in Koin lookup as a KoinComponent.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinComponent

class DebugLogManager(
    val debugLogLocalDataSource: DebugLogRepository
) : KoinComponent
