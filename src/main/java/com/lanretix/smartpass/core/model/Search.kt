/*
 * Immutable value types for search data: a PontaIcon with its Bubble, and CardCategory groups that
 * each hold a list of Card entries.
 */
package com.lanretix.smartpass.core.model

data class Search(
    val pontaIcon: PontaIcon,
    val cardCategories: List<CardCategory>
) {
    data class PontaIcon(
        val imageUrl: ImageUrl,
        val bubble: Bubble
    )

    /**
     * Each color is held as a light and a dark string; Bubble and CardCategory both reuse this
     * pair.
     */
    data class ColorData(
        val light: String,
        val dark: String
    )

    data class Bubble(
        val text: String,
        val fontColor: ColorData,
        val backgroundColor: ColorData,
    )

    data class CardCategory(
        val category: String,
        val stripeColor: ColorData,
        val cards: List<Card>,
    )

    /**
     * As a data class, two cards are equal only when every field matches, not when just the ids
     * match.
     */
    data class Card(
        val id: String,
        val title: String,
        val iconImageUrl: ImageUrl,
        val text: String,
        val linkUrl: String,
    )
}
