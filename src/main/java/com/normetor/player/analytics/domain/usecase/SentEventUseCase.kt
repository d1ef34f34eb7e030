/*
 * Holds an AnalyticsRepository passed in through its constructor and declares no other members.
 */
package com.normetor.player.analytics.domain.usecase

import com.normetor.player.analytics.domain.repository.AnalyticsRepository

class SentEventUseCase(private val analyticsRepository: AnalyticsRepository) {

}
