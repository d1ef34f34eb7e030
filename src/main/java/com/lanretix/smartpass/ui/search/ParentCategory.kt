/*
 * Shared id and name of category list entries, sealed within this module.
 */
package com.lanretix.smartpass.ui.search

import com.lanretix.smartpass.core.model.HelmesCategoryId

sealed interface ParentCategory {
    val id: HelmesCategoryId
    val name: String
}
