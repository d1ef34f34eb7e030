package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinComponent

/**
 * Holds the DAO; KoinComponent lets it resolve other dependencies through Koin.
 */
class DebugLogRepository(
    val debugLogDao: ConverterKey,
) : KoinComponent
