/*
 * Picks one playback source from a session's source list. It prefers the first source whose subdub
 * or type equals the requested media source type, and otherwise falls back to the first source.
 */
package com.obbedex.bvott.playback.domain

import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionSource
import com.obbedex.bvott.playback.sdk.model.BVOTTSource

class DashMediaSourceStrategy : TargetMediaSourceStrategy {
    fun selectSource(
        param: BVOTTMediaParam,
        source: BVOTTSessionSource
    ): BVOTTSource? {
        // With no idSourceParam, no source is chosen, even when the list is non-empty.
        val idSourceParam = param.idSourceParam ?: return null

        val mediaSourceType = idSourceParam.mediaSourceType

        if (mediaSourceType != null) {
            // List order decides ties; with requested type X, sources [A(type=X), B(subdub=X)]
            // yield A.
            val finalSource = source.sources.firstOrNull {
                val currentType = it.subdub
                val targetType = it.type

                (currentType == mediaSourceType) || (targetType == mediaSourceType)
            }

            if (finalSource != null) {
                return finalSource
            }
        }

        // Reached when no type was requested or none matched; gives null for an empty list.
        return source.sources.firstOrNull()
    }
}
