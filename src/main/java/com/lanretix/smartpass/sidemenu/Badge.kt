/*
 * Badge variants: a plain small marker, or a large one showing count text.
 */
package com.lanretix.smartpass.sidemenu

sealed interface Badge {
    data object Small : Badge
    data class Large(val count: String) : Badge
}
