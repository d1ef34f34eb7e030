/*
 * Describes one manifest as Gson reads it: protocol, URL, a list of resolutions and an ssai block.
 * Outside code can read every field except ssai, and can set none of them. Equality and hashing
 * cover all four fields.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

 class ManifestResponse {
    @SerializedName("protocol")
    lateinit var protocol: String
        private set
    @SerializedName("resolutions")
    lateinit var resolutions: List<ResolutionResponse>
        private set
    @SerializedName("ssai")
    private lateinit var ssai: SSSAIItemResponse
    @SerializedName("url")
    lateinit var url: String
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManifestResponse) return false

        if (protocol != other.protocol) return false
        if (resolutions != other.resolutions) return false
        if (ssai != other.ssai) return false
        if (url != other.url) return false

        return true
    }

    /**
     * Each lateinit field must have been filled by the parser before this runs. A missing key
     * leaves that field uninitialized, and reading it here or in equals or toString throws.
     */
    override fun hashCode(): Int {
        var result = protocol.hashCode()
        result = 31 * result + resolutions.hashCode()
        result = 31 * result + ssai.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "ManifestResponse(protocol=$protocol, resolutions=$resolutions, ssai=$ssai, url=$url)"
    }
}
