/*
 * Translates a WebSettingsResponse into WebSettingsData by wrapping each URL string list under
 * settings.modifyUi and settings.modifyAction in UrlMatcher objects. The nesting stays the same,
 * including the separate phone and tablet lists for hiding the side menu. toUrlMatchers does the
 * conversion for each list and takes a non-null List<String>, so every list passed to it is
 * non-null by type.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.WebSettingsResponse
import com.lanretix.smartpass.core.model.WebSettingsData
import org.jetbrains.annotations.VisibleForTesting

internal object WebSettingsMapper : (WebSettingsResponse) -> WebSettingsData {
    fun toWebSettingsData(response: WebSettingsResponse): WebSettingsData {
        // Inside this block, hideHeader, hideFooter, hideSideMenu, keepScreenOn and allowLandscape
        // resolve on modifyUi. modifyAction is then read explicitly from response.settings.
        val settings = with(response.settings.modifyUi) {
            WebSettingsData.Settings(
                modifyUi = WebSettingsData.ModifyUi(
                    hideHeader = toUrlMatchers(hideHeader),
                    hideFooter = toUrlMatchers(hideFooter),
                    hideSideMenu = with(hideSideMenu) {
                        WebSettingsData.DeviceType(
                            phone = toUrlMatchers(phone),
                            tablet = toUrlMatchers(tablet)
                        )
                    },
                    keepScreenOn = toUrlMatchers(keepScreenOn),
                    allowLandscape = toUrlMatchers(allowLandscape)
                ),
                modifyAction = with(response.settings.modifyAction) {
                    WebSettingsData.ModifyAction(
                        launchBrowser = toUrlMatchers(launchBrowser),
                        disablePullToRefresh = toUrlMatchers(disablePullToRefresh),
                        miniAppSecondView = toUrlMatchers(miniAppSecondView),
                        disableScreenshot = toUrlMatchers(disableScreenshot),
                        allowWebEvents = toUrlMatchers(allowWebEvents)
                    )
                }
            )
        }
        return WebSettingsData(settings)
    }

    @VisibleForTesting
    internal fun toUrlMatchers(list: List<String>): ArrayList<WebSettingsData.UrlMatcher> {
        // Each string becomes one UrlMatcher in the same order, and an empty list gives an empty
        // ArrayList.
        return list.mapTo(ArrayList()) { WebSettingsData.UrlMatcher(it) }
    }

    override fun invoke(response: WebSettingsResponse): WebSettingsData = toWebSettingsData(response)
}
