package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ImageUrl

/**
 * Preview fixture pairing a title with an optional subtitle and an optional history click handler.
 */
internal data class PreviewFrameScaffoldItem(
    val title: HomeTitleSettings.TitleData,
    val subTitle: HomeTitleSettings.SubTitleData?,
    val onClickHistory: (() -> Unit)?
) {

    companion object {
        val sampleTitle = HomeTitleSettings.TitleData(
            ImageUrl(light = "", dark = ""),
            "注目のおトク特典",
            "not null"
        )
        /**
         * Same as sampleTitle, but with the third field null.
         */
        val sampleTitleNullable = HomeTitleSettings.TitleData(
            ImageUrl(light = "", dark = ""),
            "注目のおトク特典",
            null
        )
        /**
         * "注目のおトク特典" has 8 characters, so repeat(5) gives a 40-character title for the overflow
         * case.
         */
        val sampleTitleTruncated = HomeTitleSettings.TitleData(
            ImageUrl(light = "", dark = ""),
            "注目のおトク特典".repeat(5),
            "not null"
        )
        val sampleTitleTruncatedNullable = HomeTitleSettings.TitleData(
            ImageUrl(light = "", dark = ""),
            "注目のおトク特典".repeat(5),
            null
        )
        val sampleSubTitle =
            HomeTitleSettings.SubTitleData(null, "注目のサブタイトル")
        val sampleSubTitleWithImage =
            HomeTitleSettings.SubTitleData(ImageUrl("", ""), "注目のサブタイトル")
        /**
         * 9 characters × 5 = 45, well beyond the 12 noted in the provider.
         */
        val sampleSubTitleTruncated =
            HomeTitleSettings.SubTitleData(null, "注目のサブタイトル".repeat(5))
    }
}
