package com.zalleto.karuta.playback.sdk

import android.content.Context
import org.koin.core.component.KoinComponent

/**
 * As a KoinComponent it can resolve further dependencies from Koin beyond its constructor.
 */
class DebugLogService(
    private val context: Context,
    private val uploadDebugLogRepository: UploadDebugLogRepository,
    private val debugLogRepository: DebugLogRepository,
    private val debugLogInterceptor: DebugLogInterceptor,
    private val systemInfoProvider: DeviceIdProvider,
    private val logger: Logger
) : KoinComponent
