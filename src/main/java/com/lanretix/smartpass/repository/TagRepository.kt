package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Tag

/**
 * The tag is fetched for the current login's member status and line.
 */
interface TagRepository {
    suspend fun fetchTags(memberId: String): ApiResult<Tag>
}
