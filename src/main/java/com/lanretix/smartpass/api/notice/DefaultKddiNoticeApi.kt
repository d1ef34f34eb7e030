/*
 * Fetches the notice script as an unparsed body, trims surrounding whitespace, decodes it as
 * KddiNoticeResponse with the injected Json instance, and hands the result to KddiNoticeMapper to
 * build the list.
 */
package com.lanretix.smartpass.api.notice

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.KddiNoticeMapper
import com.lanretix.smartpass.api.response.KddiNoticeResponse
import com.lanretix.smartpass.core.model.KddiNotice
import kotlinx.serialization.json.Json

class DefaultKddiNoticeApi(
    private val client: KddiNoticeApiClient,
    private val jsonSerializer: Json,
) : KddiNoticeApi {
    override suspend fun getKddiNotices(): List<KddiNotice> = client.getKddiNotices().run {
        string().let {
            // kotlinx.serialization reports malformed or mismatched JSON as
            // IllegalArgumentException subtypes. Those are rewrapped as InvalidResponse, while
            // errors from the network call itself pass through unchanged.
            try {
                jsonSerializer.decodeFromString(KddiNoticeResponse.serializer(), it.trim())
            } catch (e: IllegalArgumentException) {
                throw SmartpassApiException.InvalidResponse(e)
            }
        }.let { KddiNoticeMapper(it) }
    }
}
