/*
 * Pairs a list of navigation items with an integer span value.
 */
package com.lanretix.smartpass.core.model

data class GlobalNavigationCategory(
    val span: Int,
    val items: List<GlobalNavigationItem>,
)
