package com.zalleto.smartpass.player.core.network

import com.zalleto.smartpass.player.core.model.Environment

object APIInfo {
    /**
     * Each base URL ends with "/" so that Retrofit resolves the relative endpoint paths beneath
     * playback/v1/.
     */
    fun getBaseUrl(env: Environment): String {
        return when (env) {
            Environment.QA -> "https://api-qa.example/playback/v1/"
            Environment.STAGE -> "https://api-stage.example/playback/v1/"
            Environment.PROD -> "https://api-prod.example/playback/v1/"
        }
    }
}
