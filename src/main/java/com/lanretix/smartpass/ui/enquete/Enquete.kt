/*
 * Models a questionnaire as an ordered list of steps, each carrying its display text, logging
 * names and category items, where every category offers genre choices. Categories and genres are
 * identified by string-wrapping value classes, so the two kinds of id are distinct types and
 * cannot be passed in place of each other.
 */
package com.lanretix.smartpass.ui.enquete

data class Enquete(
    val steps: List<Step>
) {
    data class Step(
        val imageUrl: String?,
        val title: String,
        val description: String,
        val skip: String,
        val logScreenName: String,
        val logSkipButtonName: String,
        val categoryItems: List<CategoryItem>
    )

    @JvmInline
    value class CategoryId(val value: String)

    data class CategoryItem(
        val id: CategoryId,
        val name: String?,
        val selections: Selections,
        val minRowItemCount: Int,
        val logVersionNumber: String?,
        val logCategoryId: String?,
        val logGenreIdWhenSkip: GenreId,
        val firebaseAnalyticsKey: String
    )

    /**
     * Sealed with two variants holding the same list shape, so the only difference is the type
     * itself, and a when over Selections can be exhaustive without an else branch.
     */
    sealed interface Selections {
        data class MultipleSelections(
            val genreItems: List<GenreItem>
        ) : Selections

        data class SingleSelections(
            val genreItems: List<GenreItem>
        ) : Selections
    }

    @JvmInline
    value class GenreId(val value: String)

    data class GenreItem(
        val id: GenreId,
        val name: String
    )
}
