/*
 * Models one chat reply as a respondent, an ordered list of items and suggestion strings. Each
 * item implements the sealed PontaChatDataItem. HearingData carries OptionItem choices, and
 * BottomSheetOptionData nests its own list of sheet entries.
 */
package com.lanretix.smartpass.core.model

data class PontaChatData(
    val respondent: String,

    val items: List<PontaChatDataItem>,

    val suggestion: List<String>
) {
    companion object {
        /** A reply with no respondent, items or suggestions, used when the server sends no body. */
        val Empty = PontaChatData(respondent = "", items = emptyList(), suggestion = emptyList())
    }

    /**
     * Sealed, so a when over an item can name each subtype and needs no else branch.
     */
    sealed interface PontaChatDataItem

    data class MessageData(
        val text: String
    ) : PontaChatDataItem

    data class GroundingData(
        val text: String,
        val citations: ArrayList<CitationData>,
        val keywords: List<KeywordData>
    ) : PontaChatDataItem

    data class CitationData(
        val text: String,
        val url: String
    )

    data class KeywordData(
        val text: String
    )

    data class HearingData(
        val version: String,
        val options: ArrayList<OptionItem>
    ) : PontaChatDataItem

    data class ContentDataList(
        val items: ArrayList<ContentData>
    ) : PontaChatDataItem

    data class ContentData(
        val text: String,
        val imageUrl: ImageUrl,
        val url: String,
        val id: String
    )

    /**
     * Every option exposes text, so a mixed list of options can be labelled without checking the
     * subtype.
     */
    sealed interface OptionItem {
        val text: String
    }

    data class SimpleOptionData(
        override val text: String
    ) : OptionItem

    data class InputOptionData(
        override val text: String
    ) : OptionItem

    data class BottomSheetData(
        val text: String
    )

    /**
     * Unlike the other options, this one carries further entries, each holding only a text.
     */
    data class BottomSheetOptionData(
        override val text: String,
        val options: ArrayList<BottomSheetData>
    ) : OptionItem
}
