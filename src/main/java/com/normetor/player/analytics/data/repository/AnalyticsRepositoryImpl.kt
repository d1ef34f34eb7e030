/*
 * Wraps the two Retrofit services in cold flows that turn each HTTP call into Resource states.
 * Each collection sends a new request and first emits Processing. A successful reply then maps to
 * a domain entity built from its event id, and a failed reply maps to its error body text.
 */
package com.normetor.player.analytics.data.repository

import com.normetor.player.analytics.data.remote.model.Resource
import com.normetor.player.analytics.data.remote.service.EventService
import com.normetor.player.analytics.data.remote.service.HeartBeatService
import com.normetor.player.analytics.domain.entities.reponse.EventEntity
import com.normetor.player.analytics.domain.entities.reponse.HeartBeatEntity
import com.normetor.player.analytics.domain.entities.request.EventRequest
import com.normetor.player.analytics.domain.entities.request.HeartBeatRequest
import com.normetor.player.analytics.domain.repository.AnalyticsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class AnalyticsRepositoryImpl(
    private val eventService: EventService,
    private val heartBeatService: HeartBeatService
) : AnalyticsRepository {

    // Emits Processing, then Success or Error depending on the response; exceptions become Error.
    override fun postEvent(eventRequest: EventRequest): Flow<Resource<EventEntity>> =
        flow<Resource<EventEntity>> {
            // Processing goes out before the suspend call, so collectors see it while the request
            // runs.
            emit(Resource.Processing)
            // A null token makes Retrofit leave the Kks-Bv-Token header off the request.
            eventService.postEvent(null, eventRequest).apply {
                if (isSuccessful) {
                    // Only the event id is carried over; a missing body throws here, and the catch
                    // below turns that into Error.
                    EventEntity(eventId = body()!!.eventId).apply {
                        emit(Resource.Success(this))
                    }
                } else {
                    // With no error body the message is an empty string, unlike the fixed text
                    // used for exceptions.
                    emit(Resource.Error(errorBody()?.string() ?: ""))
                }
            }
        }.catch { exception ->
            emit(Resource.Error(exception.localizedMessage ?: "An unknown error occurred"))
        }

    override fun postHeartBeat(heartBeatRequest: HeartBeatRequest): Flow<Resource<HeartBeatEntity>> =
        flow<Resource<HeartBeatEntity>> {
            emit(Resource.Processing)
            // The catch covers only this upstream block, not exceptions thrown by collectors.
            heartBeatService.postHeartBeat(null, heartBeatRequest).apply {
                if (isSuccessful) {
                    HeartBeatEntity(eventId = body()!!.eventId).apply {
                        emit(Resource.Success(this))
                    }
                } else {
                    emit(Resource.Error(errorBody()?.string() ?: ""))
                }
            }
        }.catch { exception ->
            emit(Resource.Error(exception.localizedMessage ?: "An unknown error occurred"))
        }
}
