/*
 * Models help content as ordered sections, each holding titled URL entries, for
 * kotlinx.serialization.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class HelpResponse(
    val sections: List<Section>,
) {
    /**
     * Nested classes need their own annotation for the outer class to serialize.
     */
    @Serializable
    data class Section(
        val title: String,
        val items: List<Item>,
    )

    @Serializable
    data class Item(
        val title: String,
        val url: String,
    )
}
