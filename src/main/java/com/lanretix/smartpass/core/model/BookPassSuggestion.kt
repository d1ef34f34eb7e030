/*
 * Pairs a suggestion query with its list of item strings as a Suggestion.
 */
package com.lanretix.smartpass.core.model

data class BookPassSuggestion(
    val query: String,
    val items: List<String>
) : Suggestion
