package com.normetor.player.analytics.domain.entities.request

/**
 * The body of an analytics event post (POST /v1/events); nothing in the app builds one yet, as
 * MappingDataToEventUseCase maps no fields.
 */
class EventRequest
