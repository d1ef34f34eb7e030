/*
 * Converts a list of chat UI components into PontaChatDataItems, choosing the conversion by each
 * component's type string. A text component becomes a message, google-search becomes a grounding
 * result with citations and keywords, and collection becomes a content list. Components of any
 * other type, or whose conversion yields null, are left out, so the output can be shorter than the
 * input but keeps its order.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.PontaChatApiResponse.UiComponentResponse
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.PontaChatData

internal object UiComponentResponsesMapper : (List<UiComponentResponse>) -> List<PontaChatData.PontaChatDataItem> {
    override fun invoke(responses: List<UiComponentResponse>): List<PontaChatData.PontaChatDataItem> {
        return responses.mapNotNull {
            // Each component type paired with the logic that converts it
            val generativeScopeBlockClassesWithLogic = listOf(
                Pair("text") {
                    it.text
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            PontaChatData.MessageData(
                                text = it,
                            )
                        }
                },
                Pair("google-search") {
                    it.text
                        .takeIf { !it.isNullOrEmpty() }
                        ?.let { searchResponse ->
                            val sources = it.sources
                            // A google-search component with text but no sources is dropped. When
                            // sources are present, empty search queries are filtered out and
                            // missing queries give an empty keyword list.
                            if (sources != null) {
                                PontaChatData.GroundingData(
                                    text = searchResponse,
                                    citations = sources.mapTo(ArrayList()) {
                                        PontaChatData.CitationData(
                                            text = it.title,
                                            url = it.url,
                                        )
                                    },
                                    keywords = it.searchQueries
                                        ?.filter { it.isNotEmpty() }
                                        ?.map {
                                            PontaChatData.KeywordData(text = it)
                                        }
                                        .orEmpty(),
                                )
                            } else {
                                null
                            }
                        }
                },
                Pair("collection") {
                    // A null or empty columns list drops the component. Otherwise a column is
                    // skipped when its image URL, title or url is empty, and the same URL is used
                    // for both light and dark. For example, three columns where one has an empty
                    // title give a list of two.
                    it.columns?.takeIf { it.isNotEmpty() }?.mapNotNullTo(ArrayList()) { columns ->
                        PontaChatData.ContentData(
                            imageUrl = columns.imageUrl.takeIf {
                                !it.isNullOrEmpty() && columns.title.isNotEmpty() && columns.url.isNotEmpty()
                            }?.let { ImageUrl(light = it, dark = it) } ?: return@mapNotNullTo null,
                            text = columns.title,
                            url = columns.url,
                            id = columns.id,
                        )
                    }?.let {
                        PontaChatData.ContentDataList(items = it)
                    }
                },
            )
            // The first entry whose type matches wins, and entries are checked in the order text,
            // google-search, collection.
            for ((requiredGenerativeScopeBlockClass, getChatData) in generativeScopeBlockClassesWithLogic) {
                if (it.type == requiredGenerativeScopeBlockClass) {
                    return@mapNotNull getChatData()
                }
            }
            return@mapNotNull null
        }
    }
}
