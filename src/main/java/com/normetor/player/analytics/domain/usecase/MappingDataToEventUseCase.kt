/*
 * A callable use case that takes a timestamp, an event name and a data map, and runs its body
 * inside coroutineScope.
 */
package com.normetor.player.analytics.domain.usecase

import kotlinx.coroutines.coroutineScope

class MappingDataToEventUseCase {

    suspend operator fun invoke(timestamp: Long, eventName: String, data: Map<String, *>) =
        coroutineScope {

        }

    companion object
}
