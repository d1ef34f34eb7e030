package com.lanretix.smartpass.core.model

data class LoginSettingsData(
    val noNeedLoginList: ArrayList<NoNeedLogin>,
) {
    /**
     * Each entry exposes its pattern as HasUrlMatcher's pattern.
     */
    data class NoNeedLogin(val urlRegex: String) : HasUrlMatcher {
        override val pattern: String
            get() = urlRegex
    }
}
