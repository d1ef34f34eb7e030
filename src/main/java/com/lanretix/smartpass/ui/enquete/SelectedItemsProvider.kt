/*
 * Supplies two selection maps for Compose previews: one with nothing selected, and one with genre
 * "1" selected under the gender category id.
 */
package com.lanretix.smartpass.ui.enquete

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

internal class SelectedItemsProvider :
    CollectionPreviewParameterProvider<Map<Enquete.CategoryId, Set<Enquete.GenreId>>>(
        collection = listOf(
            emptyMap(),
            mapOf(
                Enquete.CategoryId("enquete_category_id_gender") to
                        setOf(Enquete.GenreId("1"))
            )
        )
    )
