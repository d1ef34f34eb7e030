/*
 * Holds the SDK's runtime configuration: the player's local preferences, the chosen environment, a
 * logger, the entry points the server supplied, and a map of URL overrides. The companion builds
 * three built-in environment configurations, each a name pair plus a map from service keys to base
 * URLs. Every URL passes through endpoint, so one system property can redirect all of them at
 * once. Each config getter builds a fresh EnvironmentInfo on every read, so a property set later
 * takes effect on the next read.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.MutableStateFlow

class SdkConfigStore(
    val localData: PlayerPreferences,
    val environment: Environment,
    val logger: KarutaLogger,
) {

    /**
     * Observable map of URL overrides that starts empty and keeps insertion order. Collectors are
     * notified only when the whole map is replaced with one that differs from the last.
     */
    val urlOverrides = MutableStateFlow<Map<String, String>>(LinkedHashMap())

    /**
     * Backing field for environmentInfo. The accessor adds no checks, so any value, including
     * null, is stored as given.
     */
    private var currentConfig: EnvironmentInfo? = null

    /**
     * The entry points of this environment as the server last gave them; null until fetched.
     */
    var environmentInfo: EnvironmentInfo?
        get() = currentConfig
        set(value) {
            currentConfig = value
        }

    companion object {
        /**
         * The system property that points every API at one server (a stand-in server in runs and
         * tests). When set, each URL below is replaced by its value.
         */
        const val BASE_URL_PROPERTY = "smartpass.api.base_url"

        /**
         * An unset or empty property keeps the built-in URL. Otherwise the property's value is
         * used with all trailing slashes stripped, so a value ending in "/" and the same value
         * without it give the same base.
         */
        private fun endpoint(url: String): String = System.getProperty(BASE_URL_PROPERTY)
            ?.takeIf { it.isNotEmpty() }?.trimEnd('/') ?: url

        /**
         * All three configs use the same ten service keys, so a lookup by key works whichever
         * environment is chosen.
         */
        val productionConfig: EnvironmentInfo
            get() = EnvironmentInfo(
            "sdk-production",
            "sdk-production",
            mapOf(
                "analytics_url" to endpoint("https://api-analytics.playback.example"),
                "explore_url" to endpoint("https://api-explore.playback.example"),
                "login_url" to endpoint("https://api-loginx.playback.example"),
                "marketing_url" to endpoint("https://api-marketing.playback.example"),
                "metering_url" to endpoint("https://api-metering.playback.example"),
                "my_playlist_url" to endpoint("https://api-mcr.playback.example"),
                "podcast_metering_url" to endpoint("https://api-podcast-metering.podcast.example"),
                "podcast_url" to endpoint("https://api-podcast.podcast.example"),
                "profile_url" to endpoint("https://listen-with.profile.example"),
                "ticket_url" to endpoint("https://ticket.playback.example")
            )
        )

        val stagingConfig: EnvironmentInfo
            get() = EnvironmentInfo(
            "sdk-staging",
            "sdk-staging",
            mapOf(
                "analytics_url" to endpoint("https://api-analytics.playback-staging.example"),
                "explore_url" to endpoint("https://api-explore.playback-staging.example"),
                "login_url" to endpoint("https://api-loginx.playback-staging.example"),
                "marketing_url" to endpoint("https://api-marketing.playback-staging.example"),
                "metering_url" to endpoint("https://api-metering.playback-staging.example"),
                "my_playlist_url" to endpoint("https://api-mcr.playback-staging.example"),
                "podcast_metering_url" to endpoint("https://api-podcast-metering.podcast-staging.example"),
                "podcast_url" to endpoint("https://api-podcast.podcast-staging.example"),
                "profile_url" to endpoint("https://listen-with.profile-staging.example"),
                "ticket_url" to endpoint("https://ticket.playback-staging.example")
            )
        )

        val testingConfig: EnvironmentInfo
            get() = EnvironmentInfo(
            "sdk-testing",
            "sdk-testing",
            mapOf(
                "analytics_url" to endpoint("https://api-analytics.playback-testing.example"),
                "explore_url" to endpoint("https://api-explore.playback-testing.example"),
                "login_url" to endpoint("https://api-loginx.playback-testing.example"),
                "marketing_url" to endpoint("https://api-marketing.playback-testing.example"),
                "metering_url" to endpoint("https://api-metering.playback-testing.example"),
                "my_playlist_url" to endpoint("https://api-mcr.playback-staging.example"),
                "podcast_metering_url" to endpoint("https://api-podcast-metering.podcast-test.example"),
                "podcast_url" to endpoint("https://api-podcast.podcast-test.example"),
                "profile_url" to endpoint("https://listen-with.profile-test.example"),
                "ticket_url" to endpoint("https://ticket.playback-testing.example")
            )
        )
    }
}
