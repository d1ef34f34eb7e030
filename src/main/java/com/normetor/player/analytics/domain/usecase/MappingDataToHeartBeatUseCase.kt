/*
 * A callable use case that takes a heartbeat timestamp and runs its body inside coroutineScope.
 */
package com.normetor.player.analytics.domain.usecase

import kotlinx.coroutines.coroutineScope

class MappingDataToHeartBeatUseCase {

    suspend operator fun invoke(timestamp: Long) = coroutineScope { }

    companion object
}
