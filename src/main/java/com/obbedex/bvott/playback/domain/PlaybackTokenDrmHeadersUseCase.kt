/*
 * Builds headers for DRM license requests. The customHeader and customData maps of the DRM info
 * are each flattened into one &-joined string, and each string is stored under its own header
 * name. ParsePlaybackTokenDrmHeadersUseCase splits these strings back apart.
 */
package com.obbedex.bvott.playback.domain

import com.obbedex.bvott.playback.sdk.model.BVOTTDrmInfo

/**
 * DRM 加解密時 key 動態申請 token 的 http 請求需要的 headers
 */
class PlaybackTokenDrmHeadersUseCase : DrmReqHeadersUseCase {
    private fun joinHeaders(headers: Map<String, String>): String {
        val builder = StringBuilder()
        headers.forEach {
            // Puts the separator before every pair except the first, so {a=1, b=2} becomes
            // "a=1&b=2" in the map's iteration order.
            if (builder.isNotEmpty()) builder.append("&")
            builder.append(it.key).append("=").append(it.value)
        }
        return builder.toString()
    }

    /**
     * drm 授權取得 key 的請求中需要加上的 headers:
     *      customHeader
     *      customData
     * */
    fun buildDrmHeaders(bvottDrmInfo: BVOTTDrmInfo): HashMap<String, String> {
        val result = HashMap<String, String>()

        // A null map adds no entry; an empty map still adds the header with an empty string, since
        // joinHeaders never returns null.
        bvottDrmInfo.customHeader?.run {
            joinHeaders(this)?.let { result["X-Custom-Header"] = it }
        }

        bvottDrmInfo.customData?.run {
            joinHeaders(this)?.let { result["X-Custom-Data"] = it }
        }

        return result
    }
}
