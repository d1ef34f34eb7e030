/*
 * Category ID whose construction throws IllegalArgumentException for an empty string.
 */
package com.lanretix.smartpass.core.model

data class HelmesCategoryId(val value: String) {

    init {
        require(value.isNotEmpty())
    }

}
