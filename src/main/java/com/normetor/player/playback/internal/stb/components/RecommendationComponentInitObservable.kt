/*
 * Public suspend function accepting a nullable RecommendationStateEvent; its empty body ignores
 * the event.
 */
package com.normetor.player.playback.internal.stb.components

import com.normetor.player.playback.internal.stb.components.event.RecommendationStateEvent

suspend fun recommendationComponentInitObservable(event: RecommendationStateEvent?) {
}
