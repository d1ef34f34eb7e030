/*
 * Groups a type with one bubble and one item, each holding an id, url, text and image; both share
 * ClickableData so url can be read from either.
 */
package com.lanretix.smartpass.core.model

data class HomeAnshinData(
    val type: Type,
    val bubble: BubbleData,
    val item: ItemData,
) {
    sealed interface Data

    /**
     * A Data case with no url, unlike both ClickableData cases.
     */
    data object UnselectBubble: Data

    sealed interface ClickableData: Data {
        val url: String
    }

    data class BubbleData(
        val id: HomeAnshinDataId,
        override val url: String,
        val text: String,
        val imageUrl: ImageUrl,
    ) : ClickableData

    data class ItemData(
        val id: HomeAnshinDataId,
        override val url: String,
        val text: String,
        val imageUrl: ImageUrl,
    ) : ClickableData

    /**
     * Each case pairs with a lowercase snake_case rawValue.
     */
    enum class Type(val rawValue: String) {
        MessageBlock ( "message_block"),
        DataStorage ( "data_storage"),
        AuWiFi ( "au_wifi"),
        ChargeSpot ( "charge_spot"),
        RepairSupport ( "repair_support"),
        VirusBlock ( "virus_block"),
        Other ( "other"),
    }
}
