/*
 * Describes one notice by ID, title and link, with an impression URL list that defaults to empty.
 */
package com.lanretix.smartpass.core.model

data class LimitedNotice(
    val id: String,
    val title: String,
    val link: String,
    val ryuuzinImpUrls: List<String> = emptyList(),
)
