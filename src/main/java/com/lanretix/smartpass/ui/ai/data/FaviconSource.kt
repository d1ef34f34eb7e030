/*
 * Tells where a chat favicon comes from: a given URL or Google.
 */
package com.lanretix.smartpass.ui.ai.data

sealed interface FaviconSource {
    data class Url(val url: String) : FaviconSource
    data object Google : FaviconSource
}
