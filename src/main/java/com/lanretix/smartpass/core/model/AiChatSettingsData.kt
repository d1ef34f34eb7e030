/*
 * Settings for the AI chat feature, split into home, search and chat-screen parts. The home and
 * search buttons may be null, while the chat footer and privacy policy are always required.
 */
package com.lanretix.smartpass.core.model

data class AiChatSettingsData(
    val home: Home,
    val search: Search,
    val aiChat: AiChat
) {
    data class Home(val launchFloatingButton: LaunchFloatingButton?) {
        data class LaunchFloatingButton(
            val imageUrl: LottieImageUrl
        )
    }

    data class Search(val launchButton: LaunchButton?)
    data class AiChat(val footerGuide: FooterGuide, val privacyPolicy: PrivacyPolicy)

    data class PrivacyPolicy(
        val imageUrl: ImageUrl
    )
    data class FooterGuide(val text: String)
    data class LaunchButton(val text: String)
}
