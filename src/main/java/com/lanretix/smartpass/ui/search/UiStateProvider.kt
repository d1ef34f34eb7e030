/*
 * Supplies Compose previews with sample UiState values. The list holds one loading state, two
 * different API errors and one success with nested categories. The provider's values come from a
 * top-level builder function that runs when the provider is constructed.
 */
package com.lanretix.smartpass.ui.search

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.HelmesCategoryId
import java.io.IOException

/**
 * Each item in the list becomes a separate preview, in list order.
 */
internal class UiStateProvider : CollectionPreviewParameterProvider<UiState>(
    previewStates()
)

/**
 * Initial is left out, so only the Loading, Error and Success rendering paths get previews.
 */
private fun previewStates(): List<UiState> {
    /**
     * An error carrying an HTTP status, here 500.
     */
    val error1 = UiState.Error(
        SmartpassApiException.InvalidStatus(500),
    )
    /**
     * A connectivity error built with null as its first argument and an empty IOException as its
     * cause.
     */
    val error2 = UiState.Error(
        SmartpassApiException.NetworkNotConnected(
            null,
            IOException(),
        ),
    )
    /**
     * One expandable parent with six children and one single parent with no child list, so both
     * parent kinds appear in the same preview.
     */
    val success = UiState.Success(
        categories = listOf(
            ExpandableParentCategory(
                id = HelmesCategoryId(value = "1"),
                name = "アーティスト別",
                children = listOf(
                    ChildCategory(
                        id = HelmesCategoryId(value = "11"),
                        name = "アーティスト別すべて",
                    ),
                    ChildCategory(
                        id = HelmesCategoryId(value = "12"),
                        name = "男性アーティスト",
                    ),
                    ChildCategory(
                        id = HelmesCategoryId(value = "12"),
                        name = "女性アーティスト",
                    ),
                    ChildCategory(
                        id = HelmesCategoryId(value = "12"),
                        name = "バンド",
                    ),
                    ChildCategory(
                        id = HelmesCategoryId(value = "12"),
                        name = "グループ",
                    ),
                    ChildCategory(
                        id = HelmesCategoryId(value = "12"),
                        name = "ながい親カテゴリーのながい子カテゴリーのながいグループ名",
                    ),
                ),
            ),
            SingleParentCategory(
                id = HelmesCategoryId(value = "2"),
                name = "ニューリリース",
            ),
        ),
    )

    /**
     * The order here sets the order in which the previews appear.
     */
    return listOf(
        UiState.Loading,
        error1,
        error2,
        success,
    )
}
