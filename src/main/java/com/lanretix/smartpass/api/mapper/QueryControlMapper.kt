/*
 * Turns a list of QueryControlResponse objects into core QueryControl models, one per element and
 * in the same order; the object is itself a function type, so callers invoke it directly.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.QueryControlResponse
import com.lanretix.smartpass.core.model.QueryControl

object QueryControlMapper : (List<QueryControlResponse>) -> List<QueryControl> {

    override operator fun invoke(response: List<QueryControlResponse>): List<QueryControl> {
        // Each null field gets a default: 0 for id, false for enabled, an empty string for text
        // fields and an empty list for urlList.
        return response.map { safeData ->
            QueryControl(
                id = safeData.id ?: 0,
                key = safeData.key.orEmpty(),
                enabled = safeData.enabled ?: false,
                started = safeData.started.orEmpty(),
                ended = safeData.ended.orEmpty(),
                queryKey = safeData.queryKey.orEmpty(),
                urlList = safeData.urlList.orEmpty(),
            )
        }
    }
}
