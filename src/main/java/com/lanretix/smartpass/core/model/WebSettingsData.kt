/*
 * Holds per-URL web view settings as nested lists of URL regex matchers, grouped under UI changes
 * and actions. Side-menu hiding is split by DeviceType into separate phone and tablet lists. Each
 * UrlMatcher exposes its regex through HasUrlMatcher, so shared matching code can treat every list
 * alike.
 */
package com.lanretix.smartpass.core.model

data class WebSettingsData(
    val settings: Settings
) {
    data class Settings(
        val modifyUi: ModifyUi,
        val modifyAction: ModifyAction
    )

    data class ModifyUi(
        val hideHeader: ArrayList<UrlMatcher>,
        val hideFooter: ArrayList<UrlMatcher>,
        val hideSideMenu: DeviceType,
        val keepScreenOn: ArrayList<UrlMatcher>,
        val allowLandscape: ArrayList<UrlMatcher>
    )

    data class DeviceType(
        val phone: ArrayList<UrlMatcher>,
        val tablet: ArrayList<UrlMatcher>
    )

    data class ModifyAction(
        val launchBrowser: ArrayList<UrlMatcher>,
        val disablePullToRefresh: ArrayList<UrlMatcher>,
        val miniAppSecondView: ArrayList<UrlMatcher>,
        val disableScreenshot: ArrayList<UrlMatcher>,
        val allowWebEvents: ArrayList<UrlMatcher>
    )

    data class UrlMatcher(
        val urlRegex: String
    ) : HasUrlMatcher {
        /**
         * Returns urlRegex unchanged, so pattern is the raw regex text exactly as stored.
         */
        override val pattern: String
            get() = urlRegex
    }
}
