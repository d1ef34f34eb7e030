/*
 * Describes what the WebView should show: a URL with extra request headers, or nothing.
 */
package com.lanretix.smartpass.ui.web.simple

sealed class WebContent {
    data class Url(
        val url:String,
        val additionalHttpHeaders: Map<String, String> = emptyMap(),
    ) : WebContent()

    data object NavigatorOnly : WebContent()

}
