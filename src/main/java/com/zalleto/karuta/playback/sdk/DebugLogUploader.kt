/*
 * Holds a DebugLogApi and, as a KoinComponent, can reach Koin.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinComponent

class DebugLogUploader(val uploadDebugLogApi: DebugLogApi) : KoinComponent
