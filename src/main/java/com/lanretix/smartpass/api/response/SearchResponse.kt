/*
 * Maps the JSON body of a search result onto kotlinx.serialization data classes: the top level
 * holds an icon with a speech bubble and a list of categories, each holding its cards. Each
 * SerialName binds a property to its snake_case key, so renaming a Kotlin property leaves the wire
 * format unchanged.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is non-null and has no default, so decoding fails when any key is missing or
 * null.
 */
@Serializable
data class SearchResponse(
    @SerialName("ponta_icon")
    val pontaIcon: PontaIconResponse,
    @SerialName("card_categories")
    val cardCategories: List<CardCategoryResponse>
) {

    @Serializable
    data class PontaIconResponse(
        @SerialName("image_url")
        val imageUrl: ImageUrlResponse,
        @SerialName("bubble")
        val bubble: BubbleResponse
    )

    @Serializable
    data class BubbleResponse(
        @SerialName("text")
        val text: String,
        @SerialName("font_color")
        val fontColor: ColorResponse,
        @SerialName("background_color")
        val backgroundColor: ColorResponse
    )

    /**
     * Cards keep the order of the JSON array, and an empty array yields an empty list.
     */
    @Serializable
    data class CardCategoryResponse(
        @SerialName("category")
        val category: String,
        @SerialName("stripe_color")
        val stripeColor: ColorResponse,
        @SerialName("cards")
        val cards: List<CardResponse>
    )

    @Serializable
    data class CardResponse(
        @SerialName("id")
        val id: String,
        @SerialName("title")
        val title: String,
        @SerialName("icon_image_url")
        val iconImageUrl: ImageUrlResponse,
        @SerialName("text")
        val text: String,
        @SerialName("link_url")
        val linkUrl: String
    )
}
