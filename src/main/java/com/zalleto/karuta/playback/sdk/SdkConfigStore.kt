package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * This holds the fixed environment configs plus a map of URL overrides. currentConfig stays null
 * until assigned.
 */
class SdkConfigStore(
    internal val localData: PlayerPreferences,
    val environment: Environment,
    private val logger: KarutaLogger,
) {

    /**
     * Assigning a new map emits to collectors, but mutating the existing map in place does not.
     * LinkedHashMap keeps keys in insertion order.
     */
    private val urlOverrides = MutableStateFlow<Map<String, String>>(LinkedHashMap())

    private var currentConfig: EnvironmentInfo? = null

    /**
     * All three environments define the same ten URL keys. Lookups must use these exact key names,
     * or they find nothing.
     */
    companion object {
        private val productionConfig = EnvironmentInfo(
            "sdk-production",
            "sdk-production",
            mapOf(
                "analytics_url" to "https://api-analytics.playback.example",
                "explore_url" to "https://api-explore.playback.example",
                "login_url" to "https://api-loginx.playback.example",
                "marketing_url" to "https://api-marketing.playback.example",
                "metering_url" to "https://api-metering.playback.example",
                "my_playlist_url" to "https://api-mcr.playback.example",
                "podcast_metering_url" to "https://api-podcast-metering.podcast.example",
                "podcast_url" to "https://api-podcast.podcast.example",
                "profile_url" to "https://listen-with.profile.example",
                "ticket_url" to "https://ticket.playback.example"
            )
        )

        private val stagingConfig = EnvironmentInfo(
            "sdk-staging",
            "sdk-staging",
            mapOf(
                "analytics_url" to "https://api-analytics.playback-staging.example",
                "explore_url" to "https://api-explore.playback-staging.example",
                "login_url" to "https://api-loginx.playback-staging.example",
                "marketing_url" to "https://api-marketing.playback-staging.example",
                "metering_url" to "https://api-metering.playback-staging.example",
                "my_playlist_url" to "https://api-mcr.playback-staging.example",
                "podcast_metering_url" to "https://api-podcast-metering.podcast-staging.example",
                "podcast_url" to "https://api-podcast.podcast-staging.example",
                "profile_url" to "https://listen-with.profile-staging.example",
                "ticket_url" to "https://ticket.playback-staging.example"
            )
        )

        private val testingConfig = EnvironmentInfo(
            "sdk-testing",
            "sdk-testing",
            mapOf(
                "analytics_url" to "https://api-analytics.playback-testing.example",
                "explore_url" to "https://api-explore.playback-testing.example",
                "login_url" to "https://api-loginx.playback-testing.example",
                "marketing_url" to "https://api-marketing.playback-testing.example",
                "metering_url" to "https://api-metering.playback-testing.example",
                "my_playlist_url" to "https://api-mcr.playback-staging.example",
                "podcast_metering_url" to "https://api-podcast-metering.podcast-test.example",
                "podcast_url" to "https://api-podcast.podcast-test.example",
                "profile_url" to "https://listen-with.profile-test.example",
                "ticket_url" to "https://ticket.playback-testing.example"
            )
        )
    }
}
