/*
 * Pairs a query with a list of item strings and implements Suggestion.
 */
package com.lanretix.smartpass.core.model

data class WowmaSuggestion(
        val query: String,
        val items: List<String>
    ): Suggestion
