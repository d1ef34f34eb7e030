/*
 * Tests a URL against the implementer's regular expression, ignoring case.
 */
package com.lanretix.smartpass.core.model

import java.util.regex.Pattern

interface HasUrlMatcher {

    val pattern: String

    /**
     * URL マッチング.
     *
     * @return マッチングすれば true そうでなければ false
     */
    fun matches(url: String): Boolean {
        val pattern =
            Pattern.compile(this.pattern, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(url)
        // find() accepts a match anywhere in the URL, not only across the whole string.
        return matcher.find()
    }
}
