/*
 * Supplies four preview cases of paired video-name lists: both empty, only the second filled, only
 * the first filled, and both holding three names, covering empty and populated layouts.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

private class FavoriteVideoProvider: CollectionPreviewParameterProvider<Pair<List<String>, List<String>>>(
    listOf(
        Pair(emptyList(), emptyList()),
        Pair(emptyList(), listOf("exampleVideo5")),
        Pair(listOf("exampleVideo1"), emptyList()),
        Pair(
            listOf("exampleVideo1", "exampleVideo2", "exampleVideo3"),
            listOf("exampleVideo5", "exampleVideo6", "exampleVideo4")
        ),
    )
)
