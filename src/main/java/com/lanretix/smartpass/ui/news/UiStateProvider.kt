/*
 * Supplies a fixed list of news screen states to Compose previews:
 * CollectionPreviewParameterProvider hands each list element, in order, to a preview function that
 * takes a UiState through @PreviewParameter, so each element becomes one rendered preview. Nothing
 * here is computed at run time. The values are built once, when the provider is constructed, and
 * they only show how the screen draws each state. Both notice lists and their items are written
 * out in full for each case, so a change to a model constructor must be made in every copy.
 */
package com.lanretix.smartpass.ui.news

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.KddiNotice
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.NormalNotice

/**
 * The list holds eight states in this order: Loading, Error with a null argument, Error with
 * "403", Empty, then four Success cases. The Success cases vary the three arguments of
 * MultiNoticeData. The first is null or "404". The second is a two-item notice list, null or
 * empty. The third is three limited notices or empty. Together they cover both lists filled,
 * limited only with a null normal list, normal only with an empty limited list, and limited only
 * with an empty normal list. Each NoticeData pairs a notice model with a preformatted time string
 * and a boolean that is false for the first item and true for the second.
 */
internal class UiStateProvider : CollectionPreviewParameterProvider<UiState>(
    listOf(
        UiState.Loading,
        UiState.Error(null),
        UiState.Error("403"),
        UiState.Empty,
        // 通常+限定
        UiState.Success(
            MultiNoticeData(
                null,
                listOf(
                    NoticeData(
                        NormalNotice(0, "ここは文字数が全角二十三文字以上だと二行になります。", "", "https://smartpass.example", "normal", "public", true, 0, "2024-03-06T17:09:23+09:00", "2024-04-06T17:09:23+09:00", "2024-03-06T17:09:23+09:00", "2024-04-06T17:09:23+09:00", emptyList(), true),
                        "2024/03/06 17:09",
                        false,
                    ),
                    NoticeData(
                        KddiNotice("2", "ここは文字数が全角二十三文字以上だと二行になります。", "https://smartpass.example", "2024-03-06T17:09:23+09:00"),
                        "2024/03/06 17:09",
                        true,
                    ),
                ),
                listOf(
                    LimitedNoticeData(
                        LimitedNotice(
                            "12345",
                            "入会ありがとうクーポンが届きました",
                            "https://www.google.co.jp/",
                        ),
                        false,
                    ),
                    LimitedNoticeData(
                        LimitedNotice(
                            "12346",
                            "テキストテキストテキストテキストテキストテキストテキスト",
                            "https://www.yahoo.co.jp/",
                        ),
                        isRead = true,
                    ),
                    LimitedNoticeData(
                        LimitedNotice(
                            "12347",
                            "テキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキスト",
                            "https://www.nhk.or.jp/",
                        ),
                        isRead = true,
                    ),
                )
            )
        ),
        // 限定のみ
        UiState.Success(
            MultiNoticeData(
                "404",
                null,
                listOf(
                    LimitedNoticeData(
                        LimitedNotice(
                            "12345",
                            "入会ありがとうクーポンが届きました",
                            "https://www.google.co.jp/",
                        ),
                        false,
                    ),
                    LimitedNoticeData(
                        LimitedNotice(
                            "12346",
                            "テキストテキストテキストテキストテキストテキストテキスト",
                            "https://www.yahoo.co.jp/",
                        ),
                        isRead = true,
                    ),
                    LimitedNoticeData(
                        LimitedNotice(
                            "12347",
                            "テキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキスト",
                            "https://www.nhk.or.jp/",
                        ),
                        isRead = true,
                    ),
                )
            )
        ),
        // 通常のみ
        UiState.Success(
            MultiNoticeData(
                null,
                listOf(
                    NoticeData(
                        NormalNotice(0, "ここは文字数が全角二十三文字以上だと二行になります。", "", "https://smartpass.example", "normal", "public", true, 0, "2024-03-06T17:09:23+09:00", "2024-04-06T17:09:23+09:00", "2024-03-06T17:09:23+09:00", "2024-04-06T17:09:23+09:00", emptyList(), true),
                        "2024/03/06 17:09",
                        false,
                    ),
                    NoticeData(
                        KddiNotice("2", "ここは文字数が全角二十三文字以上だと二行になります。", "https://smartpass.example", "2024-03-06T17:09:23+09:00"),
                        "2024/03/06 17:09",
                        true,
                    ),
                ),
                emptyList(),
            )
        ),
        // 限定のみ
        UiState.Success(
            MultiNoticeData(
                null,
                emptyList<NoticeData>(),
                listOf(
                    LimitedNoticeData(
                        LimitedNotice(
                            "12345",
                            "入会ありがとうクーポンが届きました",
                            "https://www.google.co.jp/",
                        ),
                        false,
                    ),
                    LimitedNoticeData(
                        LimitedNotice(
                            "12346",
                            "テキストテキストテキストテキストテキストテキストテキスト",
                            "https://www.yahoo.co.jp/",
                        ),
                        isRead = true,
                    ),
                    LimitedNoticeData(
                        LimitedNotice(
                            "12347",
                            "テキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキストテキスト",
                            "https://www.nhk.or.jp/",
                        ),
                        isRead = true,
                    ),
                )
            )
        ),
    )
)
