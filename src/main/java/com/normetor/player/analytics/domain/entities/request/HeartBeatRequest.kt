package com.normetor.player.analytics.domain.entities.request

/**
 * The body of a heartbeat post (POST /v1/events); nothing in the app builds one yet, as
 * MappingDataToHeartBeatUseCase maps no fields.
 */
class HeartBeatRequest
