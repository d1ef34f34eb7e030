/*
 * Supplies Compose preview parameters for the title scaffold, one preview per list entry, in list
 * order. The list starts with null for the case with no title data. It then shows each sample
 * title without a subtitle, then subtitle variants, and ends with the single case that has a
 * history click handler.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * Because the element type is nullable, any preview using this provider must accept a null item.
 * The four title-only entries cover linked, unlinked, long linked and long unlinked titles. Every
 * subtitle entry reuses the short linked title, so the subtitle is the only thing that changes
 * between them. The last entry passes an empty lambda, which is enough to make onClickHistory
 * non-null while doing nothing when tapped.
 */
internal class PreviewFrameScaffoldItemProvider :
    CollectionPreviewParameterProvider<PreviewFrameScaffoldItem?>(

        listOf(
            null,
            PreviewFrameScaffoldItem(
                title = PreviewFrameScaffoldItem.sampleTitle,
                subTitle = null,
                onClickHistory = null
            ),
            PreviewFrameScaffoldItem(
                title = PreviewFrameScaffoldItem.sampleTitleNullable,
                subTitle = null,
                onClickHistory = null
            ),
            PreviewFrameScaffoldItem(
                title = PreviewFrameScaffoldItem.sampleTitleTruncated,
                subTitle = null,
                onClickHistory = null
            ),
            PreviewFrameScaffoldItem(
                title = PreviewFrameScaffoldItem.sampleTitleTruncatedNullable,
                subTitle = null,
                onClickHistory = null
            ),
            // サブタイトルあり
            PreviewFrameScaffoldItem(
                title = PreviewFrameScaffoldItem.sampleTitle,
                subTitle = PreviewFrameScaffoldItem.sampleSubTitle,
                onClickHistory = null
            ),
            // サブタイトルあり 12文字超
            PreviewFrameScaffoldItem(
                title = PreviewFrameScaffoldItem.sampleTitle,
                subTitle = PreviewFrameScaffoldItem.sampleSubTitleTruncated,
                onClickHistory = null
            ),
            // サブタイトルあり アイコンあり
            PreviewFrameScaffoldItem(
                title = PreviewFrameScaffoldItem.sampleTitle,
                subTitle = PreviewFrameScaffoldItem.sampleSubTitleWithImage,
                onClickHistory = null
            ),
            // onClickHistoryあり
            PreviewFrameScaffoldItem(
                title = PreviewFrameScaffoldItem.sampleTitle,
                subTitle = null,
                onClickHistory = {}
            )
        )
    )
