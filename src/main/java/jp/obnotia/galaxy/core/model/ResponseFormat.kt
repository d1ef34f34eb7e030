/*
 * Names the two response shapes; toString gives "array" or "dictionary".
 */
package jp.obnotia.galaxy.core.model

import java.util.Locale

enum class ResponseFormat {

    ARRAY,
    DICTIONARY;


    override fun toString(): String =
        name.lowercase(Locale.ENGLISH)
}
