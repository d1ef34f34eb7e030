/*
 * Holds the inputs for one preview case of a title scaffold: the title, an optional subtitle and
 * an optional history click handler. The companion object supplies shared samples that vary link
 * presence, text length and subtitle icon.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ImageUrl

internal data class PreviewFrameScaffoldItem(
    val title: HomeTitleSettings.TitleData,
    val subTitle: HomeTitleSettings.SubTitleData?,
    val onClickHistory: (() -> Unit)?
) {

    companion object {
        /**
         * linkUrl only needs to be non-null for the linked case; its text is not a real URL.
         */
        val sampleTitle = HomeTitleSettings.TitleData(
            text = "注目のおトク特典",
            linkUrl = "not null",
            iconImageUrl = ImageUrl(light = "", dark = "")
        )
        /**
         * Same as sampleTitle, but with no link.
         */
        val sampleTitleNullable = HomeTitleSettings.TitleData(
            text = "注目のおトク特典",
            linkUrl = null,
            iconImageUrl = ImageUrl(light = "", dark = "")
        )
        /**
         * Eight characters repeated five times gives a 40-character title for the long-text case,
         * still with a link.
         */
        val sampleTitleTruncated = HomeTitleSettings.TitleData(
            text = "注目のおトク特典".repeat(5),
            linkUrl = "not null",
            iconImageUrl = ImageUrl(light = "", dark = "")
        )
        /**
         * Same 40-character text as sampleTitleTruncated, but with no link.
         */
        val sampleTitleTruncatedNullable = HomeTitleSettings.TitleData(
            text = "注目のおトク特典".repeat(5),
            linkUrl = null,
            iconImageUrl = ImageUrl(light = "", dark = "")
        )
        /**
         * No icon, since the second argument is null.
         */
        val sampleSubTitle =
            HomeTitleSettings.SubTitleData("注目のサブタイトル", null)
        /**
         * Differs from sampleSubTitle only by the non-null ImageUrl passed as the second argument.
         */
        val sampleSubTitleWithImage =
            HomeTitleSettings.SubTitleData("注目のサブタイトル", ImageUrl("", ""))
        /**
         * Nine characters repeated five times gives 45 characters, well past the 12-character
         * length noted in the provider.
         */
        val sampleSubTitleTruncated =
            HomeTitleSettings.SubTitleData("注目のサブタイトル".repeat(5), null)
    }
}
