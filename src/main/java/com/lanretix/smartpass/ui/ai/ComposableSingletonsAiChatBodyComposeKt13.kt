/*
 * Lays out PontaMessage variants in one column, 8 dp apart, by nesting loops over the selection
 * flag, the citation lists and the keyword lists. The loops multiply to 2 × 3 × 3 = 18 rows. The
 * keyword loop is innermost, so the first three rows share isFirst = true and two citations while
 * their keyword counts go 2, 1, 0.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.ai.data.AiChatItem
import com.lanretix.smartpass.ui.ai.data.FaviconSource
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

@JvmField
internal val lambda13: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Every combination of selection state, citation list and search keyword list
        for (selected in listOf(true, false)) {
            // The lists hold two, one and zero citations, so the no-citation case is drawn too;
            // every favicon URL is empty.
            for (citationList in listOf(
                listOf(
                    PontaAiChatItem.Citation(FaviconSource.Url(""), "siteName1", "text1", "description1", "url1"),
                    PontaAiChatItem.Citation(FaviconSource.Url(""), "siteName2", "text2", "description2", "url2")
                ),
                listOf(PontaAiChatItem.Citation(FaviconSource.Url(""), "siteName1", "text1", "description1", "url1")),
                emptyList()
            )) {
                // Keyword lists likewise shrink from two to one to none.
                for (searchKeywordList in listOf(
                    listOf(PontaAiChatItem.SearchKeyword("text1"), PontaAiChatItem.SearchKeyword("text2")),
                    listOf(PontaAiChatItem.SearchKeyword("text1")),
                    emptyList()
                )) {
                    // Text is fixed and animTextLength is null, so only the flag and the two lists
                    // differ between rows.
                    PontaMessage(
                        text = AiChatItem.AnimMessageData(
                            srcText = "Pontaパスで使えるローソンのクーポンを探してきました！",
                            animTextLength = null
                        ),
                        isFirst = selected,
                        citations = citationList,
                        searchKeywords = searchKeywordList
                    )
                }
            }
        }
    }
}
