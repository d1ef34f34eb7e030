/*
 * Converts a PrincipalResponse into AnshinStorageData by copying the four storage figures.
 * Malformed input becomes SmartpassApiException.InvalidResponse instead of partial data.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.PrincipalResponse
import com.lanretix.smartpass.core.model.AnshinStorageData
import com.lanretix.smartpass.core.model.Principal

/**
 * Implementing the function type lets the object be passed wherever a (PrincipalResponse) ->
 * AnshinStorageData is expected; invoke just forwards.
 */
object AnshinStorageMapper : (PrincipalResponse) -> AnshinStorageData {
    override fun invoke(response: PrincipalResponse): AnshinStorageData {
        return toAnshinStorageData(response)
    }

    fun toAnshinStorageData(response: PrincipalResponse): AnshinStorageData {
        // Status is validated but not copied into the result. Null passes, while a value matching
        // no Principal.Status entry throws before storage is read.
        val status = response.status?.let { status ->
            Principal.Status.entries.firstOrNull { it.value == status }
                ?: throw SmartpassApiException.InvalidResponse(
                    IllegalArgumentException("unknown status value '$status'")
                )
        }
        // Storage is mandatory: a response without it fails with InvalidResponse wrapping an
        // IllegalStateException.
        val storage = response.storage
            ?: throw SmartpassApiException.InvalidResponse(
                IllegalStateException("storage was null")
            )
        return AnshinStorageData(
            capacity = storage.capacity,
            used = storage.used,
            capacityBytes = storage.capacityBytes,
            usedBytes = storage.usedBytes,
        )
    }
}
