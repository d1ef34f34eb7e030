/*
 * Maps a category item and, recursively through invoke, all of its children into a HelmesCategory
 * tree, so a leaf with null children gets an empty list.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.HelmesCategoryResponse
import com.lanretix.smartpass.core.model.HelmesCategory
import com.lanretix.smartpass.core.model.HelmesCategoryId

internal object HelmesCategoryMapper : (HelmesCategoryResponse.Item) -> HelmesCategory {

    override operator fun invoke(response: HelmesCategoryResponse.Item): HelmesCategory {
        return HelmesCategory(
            id = HelmesCategoryId(response.id),
            name = response.name,
            children = if(response.children != null) {
                // Recursion depth follows the nesting depth of the response.
                response.children.map(::invoke)
            } else {
                emptyList()
            }
        )
    }
}
