package com.zalleto.karuta.playback.sdk

/**
 * Player detail event carrying a link, printed as OpenLink(link=...).
 */
data class OpenLinkAction(val link: String) : PlayerDetailEvent() {
    override fun toString(): String = "OpenLink(link=$link)"
}
