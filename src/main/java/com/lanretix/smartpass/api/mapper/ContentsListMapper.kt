package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.ContentsResponse
import com.lanretix.smartpass.core.model.Contents

internal object ContentsListMapper : (List<ContentsResponse>) -> List<Contents> {
    override fun invoke(response: List<ContentsResponse>): List<Contents> {
        // An entry with an empty image, title or brand is dropped rather than failing the whole
        // list.
        return response.mapNotNull { contentsResponse ->
            when {
                contentsResponse.image.isEmpty() -> null
                contentsResponse.title.isEmpty() -> null
                contentsResponse.brand.isEmpty() -> null
                else -> ContentsMapper.toContents(contentsResponse)
            }
        }
    }
}
