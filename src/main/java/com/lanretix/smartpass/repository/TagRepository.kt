package com.lanretix.smartpass.repository

/**
 * fetchTags returns Any?, so callers must check the result's type themselves.
 */
interface TagRepository {
    suspend fun fetchTags(tagKey: String): Any?
}
