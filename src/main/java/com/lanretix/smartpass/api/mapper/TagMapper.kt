/*
 * Builds a Tag from ContentsListMapper's result for the response contents, copied into an
 * ArrayList.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.TagResponse
import com.lanretix.smartpass.core.model.Tag

internal object TagMapper : (TagResponse) -> Tag {
    override fun invoke(response: TagResponse) = Tag(
        contents = ArrayList(ContentsListMapper(response.contents)),
    )
}
