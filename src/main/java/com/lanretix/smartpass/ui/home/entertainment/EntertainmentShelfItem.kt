/*
 * Defines the shelf model that entertainment frames render, plus a builder of a loaded state for
 * Compose previews. previewEntertainmentState fills every field with fixed sample values: one
 * frame at position 0, one shelf holding one content item, an empty original list and the load key
 * "preview". Only the category comes from the caller.
 */
package com.lanretix.smartpass.ui.home.entertainment

import com.lanretix.smartpass.core.model.EntertainmentShelfId

/**
 * One shelf of a frame, reaching EntertainmentFrame through the state's items list. contents is a
 * mutable ArrayList of the items drawn as cells. title, position and hasNext are plain values with
 * no checks or defaults.
 */
data class EntertainmentShelfItem(
    val id: EntertainmentShelfId,
    val title: String,
    val position: Int,
    val contents: ArrayList<EntertainmentContentItem>,
    val hasNext: Boolean
)

/**
 * A loaded state of the given category for previews: one shelf with one sample content.
 */
internal fun previewEntertainmentState(
    category: com.lanretix.smartpass.core.model.EntertainmentCategory,
): com.lanretix.smartpass.ui.home.TabOsusumeViewModel.EntertainmentState.Success =
    com.lanretix.smartpass.ui.home.TabOsusumeViewModel.EntertainmentState.Success(
        frameData = com.lanretix.smartpass.core.model.HomeTitleSettings.EntertainmentFrameData(
            category = category,
            position = 0,
            card = com.lanretix.smartpass.core.model.HomeTitleSettings.CardData(
                com.lanretix.smartpass.core.model.ColorCode(0xFFE53935.toInt(), 0xFFE53935.toInt()),
            ),
            title = com.lanretix.smartpass.core.model.HomeTitleSettings.TitleData(
                text = "エンタメ",
                linkUrl = null,
                iconImageUrl = com.lanretix.smartpass.core.model.ImageUrl("", ""),
            ),
        ),
        original = emptyList(),
        items = listOf(
            EntertainmentShelfItem(
                id = EntertainmentShelfId(1),
                title = "パスポートで無料で見られる人気イッキ見ドラマ",
                position = 0,
                contents = arrayListOf(
                    EntertainmentContentItem(
                        id = com.lanretix.smartpass.core.model.EntertainmentContentId(1),
                        title = "パスポートで無料で見られる人気イッキ見ドラマ",
                        imageUrl = "",
                        url = "",
                    ),
                ),
                hasNext = false,
            ),
        ),
        loadUniqueKey = "preview",
    )
