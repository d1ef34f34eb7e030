/*
 * Turns the AI chat settings response into settings data for three areas: home, search and the
 * chat itself. The home and search launch buttons are optional and come out null when their fields
 * are empty. The chat section is required, and when it is missing the whole mapping stops with an
 * invalid-response exception.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.AiChatSettingsResponse
import com.lanretix.smartpass.core.model.AiChatSettingsData
import com.lanretix.smartpass.core.model.LottieImageUrl

object AiChatSettingsMapper : (AiChatSettingsResponse) -> AiChatSettingsData {

    override fun invoke(res: AiChatSettingsResponse): AiChatSettingsData {
        return mapSettings(response = res)
    }

    /**
     * One exception instance, created when the object is first used, is thrown for every malformed
     * response.
     */
    private val invalidResponse = SmartpassApiException.InvalidResponse(IllegalStateException("json format error"))

    private fun mapSettings(response: AiChatSettingsResponse): AiChatSettingsData {
        val home = AiChatSettingsData.Home(
            launchFloatingButton = response.home.launchFloatingButton
                ?.let { resLaunchFloatingButton ->
                    resLaunchFloatingButton.imageUrl.run { light.ifEmpty { null } to dark.ifEmpty { null } }
                        .let {
                            // Both the light and dark image URLs must be non-empty, or the launch
                            // button is dropped; for example, a light URL with an empty dark URL
                            // gives a null button.
                            if (it.first != null && it.second != null) {
                                LottieImageUrl(light = it.first!!, dark = it.second!!)
                            } else {
                                null
                            }
                        }
                        ?.let(AiChatSettingsData.Home::LaunchFloatingButton)
                },
        )

        val search = AiChatSettingsData.Search(
            launchButton = response.search.launchButton
                ?.let { resStartButton ->
                    resStartButton.text.ifEmpty { null }
                        ?.let(AiChatSettingsData::LaunchButton)
                },
        )

        // The chat section needs a non-empty footer text and both privacy policy image URLs;
        // failing either check yields null, which the elvis below turns into a thrown exception.
        val aiChat = response.aiChat.takeIf {
            it.footerGuide.text.isNotEmpty()
        }?.let { aiChat ->
            val footerGuide = AiChatSettingsData.FooterGuide(
                text = aiChat.footerGuide.text,
            )
            val cookiePolicy = aiChat.privacyPolicy.imageUrl.takeIf {
                it.light.isNotEmpty() && it.dark.isNotEmpty()
            }?.let { imageUrl ->

                AiChatSettingsData.PrivacyPolicy(
                    imageUrl = imageUrl.toImageUrl(),
                )
            }

            if (cookiePolicy != null) {
                AiChatSettingsData.AiChat(
                    footerGuide = footerGuide,
                    privacyPolicy = cookiePolicy,
                )
            } else {
                null
            }
        } ?: throw invalidResponse

        return AiChatSettingsData(
            home = home,
            search = search,
            aiChat = aiChat,
        )
    }
}
