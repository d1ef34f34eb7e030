package com.zalleto.smartpass.player.core.network

import com.zalleto.smartpass.player.core.model.Environment

object APIInfo {
    private const val BASE_URL_PROPERTY = "smartpass.api.base_url"

    /**
     * Each base URL ends with "/" so that Retrofit resolves the relative endpoint paths beneath
     * playback/v1/.
     */
    fun getBaseUrl(env: Environment): String {
        // The system property smartpass.api.base_url points every API of the app at one server
        // (the stand-in server of a run); the playback API then lives under its playback/v1/.
        val override = System.getProperty(BASE_URL_PROPERTY)
        if (!override.isNullOrEmpty()) {
            return (if (override.endsWith("/")) override else "$override/") + "playback/v1/"
        }
        return when (env) {
            Environment.QA -> "https://api-qa.example/playback/v1/"
            Environment.STAGE -> "https://api-stage.example/playback/v1/"
            Environment.PROD -> "https://api-prod.example/playback/v1/"
        }
    }
}
