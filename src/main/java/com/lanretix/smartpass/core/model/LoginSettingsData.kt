package com.lanretix.smartpass.core.model

data class LoginSettingsData(
    val noNeedLoginList: ArrayList<NoNeedLogin>,
) {
    /**
     * Each entry exposes its pattern as HasUrlMatcher's urlRegex.
     */
    data class NoNeedLogin(override val urlRegex: String) : HasUrlMatcher
}
