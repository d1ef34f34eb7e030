/*
 * Models the assistant side of an AI chat as a sealed set of row types: plain and grounded
 * messages, a thinking marker, timestamps, option lists and shelves. Grounded messages carry
 * citations and search keywords. Option lists and shelves carry items from the sealed
 * SelectableData hierarchy, so each item exposes display text and, for indexed kinds, a position.
 */
package com.lanretix.smartpass.ui.ai.data

import com.lanretix.smartpass.core.model.ImageUrl
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

sealed interface PontaAiChatItem : AiChatItem {
  data object Empty : PontaAiChatItem

  data object Thinking : PontaAiChatItem

  /**
   * Implements SelectableData rather than PontaAiChatItem, so it cannot stand as a row in a list
   * of PontaAiChatItem and travels inside a GroundingMessage instead.
   */
  @JvmInline value class SearchKeyword(override val text: String) : SelectableData {
    companion object
  }

  data class Message(val text: AiChatItem.AnimMessageData, val isFirst: Boolean) : PontaAiChatItem

  data class GroundingMessage(
    val text: AiChatItem.AnimMessageData,
    val isFirst: Boolean,
    val citations: List<Citation>,
    val searchKeywords: ArrayList<SearchKeyword>
  ) : PontaAiChatItem

  data class TimeStamp(val timeMillis: Long) : PontaAiChatItem {
    /**
     * Computed once at construction in the system default zone. As a body property it takes no
     * part in equals or copy, so equality rests on timeMillis alone.
     */
    val formatted: String = timeFormatter.format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(timeMillis), ZoneId.systemDefault()))
  }

  sealed interface SelectableData {
    val text: String
  }

  sealed interface SelectableIndexedData : SelectableData {
    val index: Int
  }

  sealed interface OptionItem : SelectableIndexedData {
    val version: String
  }

  data class Options(val items: List<OptionItem>) : PontaAiChatItem

  /**
   * Each entry in others is itself an OptionItem with its own index and version.
   */
  data class BottomSheetOptionItem(override val text: String, override val index: Int, override val version: String, val others: ArrayList<OtherOption>) : OptionItem

  data class SimpleOptionItem(override val text: String, override val index: Int, override val version: String) : OptionItem

  data class OtherOption(override val text: String, override val index: Int, override val version: String) : OptionItem

  data class InputOptionItem(override val text: String, override val index: Int, override val version: String) : OptionItem

  data class Citation(val favicon: FaviconSource.Url, val siteName: String, override val text: String, val description: String, val url: String) : SelectableData {
    companion object {}
  }

  data class ShelfItem(
    override val text: String,
    override val index: Int,
    val imageUrl: ImageUrl,
    val url: String,
    val respondent: String,
    val id: String
  ) : SelectableIndexedData

  data class Shelf(
    val items: List<ShelfItem>
  ) : PontaAiChatItem
}
