/*
 * Models the two kinds of au ID settings rows, each with a name used in analytics and navigation.
 */
package com.lanretix.smartpass.ui.settings.auid

sealed interface AuIdSettingItem {

    val name: String

    data class Url(
        override val name: String,
        val url: String,
        val openWithWebView: Boolean
    ) : AuIdSettingItem

    data class AuIdSwitch(
        override val name: String,
    ) : AuIdSettingItem

}
