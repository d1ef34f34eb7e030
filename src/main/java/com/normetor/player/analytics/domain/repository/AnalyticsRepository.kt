/*
 * Declares the two analytics posts, each returning a Flow of Resource that wraps the server's
 * response entity.
 */
package com.normetor.player.analytics.domain.repository

import com.normetor.player.analytics.data.remote.model.Resource
import com.normetor.player.analytics.domain.entities.reponse.EventEntity
import com.normetor.player.analytics.domain.entities.reponse.HeartBeatEntity
import com.normetor.player.analytics.domain.entities.request.EventRequest
import com.normetor.player.analytics.domain.entities.request.HeartBeatRequest
import kotlinx.coroutines.flow.Flow

/**
 * Posts analytics events and heartbeats; each flow reports Processing, then Success or Error.
 */
interface AnalyticsRepository {
    /**
     * On success the Resource carries an EventEntity.
     */
    fun postEvent(eventRequest: EventRequest): Flow<Resource<EventEntity>>

    /**
     * The heartbeat's response is a separate entity type, HeartBeatEntity, even though it also
     * holds just an event id.
     */
    fun postHeartBeat(heartBeatRequest: HeartBeatRequest): Flow<Resource<HeartBeatEntity>>
}
