/*
 * Maps a SideMenuResponse into SideMenuData with banners and sections. Each banner's target member
 * statuses are converted to PersonaMemberStatus entries, and each section's login target to a
 * TargetLoginStatus. Any exception raised while mapping is caught in invoke and rethrown as
 * SmartpassApiException.InvalidResponse, so one bad value fails the whole side menu.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.SideMenuResponse
import com.lanretix.smartpass.core.model.PersonaMemberStatus
import com.lanretix.smartpass.core.model.SideMenuData

internal object SideMenuMapper : (SideMenuResponse) -> SideMenuData {
    override fun invoke(response: SideMenuResponse) = runCatching {
        SideMenuData(
            banners = response.banners.mapTo(ArrayList()) { mapBanner(it) },
            sections = response.sections.mapTo(ArrayList()) { mapSection(it) },
        )
    }.getOrElse {
        throw SmartpassApiException.InvalidResponse(cause = it)
    }

    private fun mapBanner(banner: SideMenuResponse.Banner): SideMenuData.Banner {
        return SideMenuData.Banner(
            text = banner.text,
            imageUrl = banner.imageUrl.toImageUrl(),
            url = banner.url,
            targetMemberStatuses = banner.targetMemberStatuses.map {
                // Each status is turned into an Int with toInt and matched against the
                // PersonaMemberStatus values; a number with no matching entry throws.
                val status = it.toInt()
                PersonaMemberStatus.entries.find { it.value == status }
                    ?: throw IllegalArgumentException("Illegal value detected : $this")
            },
        )
    }

    private fun mapSection(section: SideMenuResponse.Section): SideMenuData.Section {
        // Only "login", "not_login" and "both" are accepted; any other string, including a
        // differently cased one, throws.
        return SideMenuData.Section(
            title = section.title,
            targetLoginStatus = when (section.targetLoginStatus) {
                "login" -> SideMenuData.TargetLoginStatus.Login
                "not_login" -> SideMenuData.TargetLoginStatus.NotLogin
                "both" -> SideMenuData.TargetLoginStatus.Both
                else -> throw IllegalArgumentException("Illegal value detected : $this")
            },
            items = section.items.mapTo(ArrayList()) {
                SideMenuData.Item(
                    iconUrl = it.iconUrl.toImageUrl(),
                    text = it.text,
                    url = it.url,
                )
            },
        )
    }
}
