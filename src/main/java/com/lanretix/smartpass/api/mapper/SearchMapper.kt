/*
 * Builds the Search model from a SearchResponse by copying the Ponta icon with its speech bubble,
 * and every card category with its cards. The bubble font colour, bubble background colour and
 * category stripe colour are each copied as light and dark values into Search.ColorData. Image
 * URLs for the icon and for each card go through toImageUrl. Lists keep their order and size, so
 * an empty category or card list stays empty.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.SearchResponse
import com.lanretix.smartpass.core.model.Search

internal object SearchMapper : (SearchResponse) -> Search {
    override fun invoke(response: SearchResponse) = toSearch(response)

    fun toSearch(response: SearchResponse): Search {
        return Search(
            pontaIcon = response.pontaIcon
                .let { ponta ->
                    val icon = ponta.imageUrl.toImageUrl()
                    val bubbleResponse = ponta.bubble
                    // bubble and bubbleResponse name the same object, so the text and both colours
                    // come from one bubble.
                    Search.PontaIcon(
                        imageUrl = icon,
                        bubble = bubbleResponse.let { bubble ->
                            Search.Bubble(
                                text = bubbleResponse.text,
                                fontColor = bubble.fontColor.let {
                                    Search.ColorData(
                                        light = it.light,
                                        dark = it.dark,
                                    )
                                },
                                backgroundColor = bubble.backgroundColor.let {
                                    Search.ColorData(
                                        light = it.light,
                                        dark = it.dark,
                                    )
                                },
                            )
                        },
                    )
                },
            cardCategories = response.cardCategories
                .map { categoryResponse ->
                    Search.CardCategory(
                        category = categoryResponse.category,
                        stripeColor = categoryResponse.stripeColor.let {
                            Search.ColorData(
                                light = it.light,
                                dark = it.dark,
                            )
                        },
                        cards = categoryResponse.cards.map {
                            // Each card keeps its id, title, text and link unchanged, and only the
                            // icon URL is converted.
                            Search.Card(
                                id = it.id,
                                title = it.title,
                                iconImageUrl = it.iconImageUrl.toImageUrl(),
                                text = it.text,
                                linkUrl = it.linkUrl,
                            )
                        },
                    )
                },
        )
    }
}
