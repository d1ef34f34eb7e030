/*
 * Carries the two reporting URLs of a media_tailor block. Both are private, so outside code only
 * reaches them through equals, hashCode and toString.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

 class MediaTailorResponse {
    @SerializedName("client_side_reporting_url")
    private lateinit var clientSideReportingUrl: String
    @SerializedName("server_side_reporting_url")
    private lateinit var serverSideReportingUrl: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaTailorResponse) return false

        if (clientSideReportingUrl != other.clientSideReportingUrl) return false
        if (serverSideReportingUrl != other.serverSideReportingUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Both fields are lateinit, so hashing, comparing or printing an instance whose JSON
        // lacked either key throws UninitializedPropertyAccessException.
        var result = clientSideReportingUrl.hashCode()
        result = 31 * result + serverSideReportingUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "MediaTailorResponse(clientSideReportingUrl=$clientSideReportingUrl, serverSideReportingUrl=$serverSideReportingUrl)"
    }
}
