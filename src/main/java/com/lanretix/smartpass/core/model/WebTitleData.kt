/*
 * Maps URL regexes to replacement titles; each entry exposes its regex as pattern through
 * HasUrlMatcher.
 */
package com.lanretix.smartpass.core.model

data class WebTitleData(
    val replaceTitle: ArrayList<ReplaceTitle>
) {
    data class ReplaceTitle(
        val urlRegex: String,
        val title: String
    ) : HasUrlMatcher {
        override val pattern: String
            get() = urlRegex
    }
}
