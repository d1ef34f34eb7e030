/*
 * Recognizes two kinds of mini-app links and defines the payloads sent back to mini-app callbacks.
 * Each check parses the string with Uri.parse and returns false instead of null when the input is
 * empty or absent. The data classes keep their fields private and map them to fixed JSON keys.
 */
package com.lanretix.pass.launcher.common

import android.net.Uri

import com.google.gson.annotations.SerializedName

import kotlinx.serialization.Serializable

object MiniappUtil {

    @JvmStatic
    fun isMiniappUri(uriStr: String, domain:String): Boolean {
        return (if (uriStr.isNotEmpty()) uriStr else null)?.let { Uri.parse(it) }
            ?.let { uri ->
                uri.scheme == "smps-app"
                        && uri.host == "miniapp"
                        && uri.path == "/$domain"
            } ?: false
    }

    @JvmStatic
    fun isMiniappViewUrl(url:String?): Boolean {
        return url?.let { Uri.parse(it) }
            ?.let { uri ->
                when (uri.scheme) {
                    "https",
                    "http",
                        -> "1" == uri.getQueryParameter("miniapp_view")
                    else -> false
                }
            } ?: false
    }

    /**
     * ミニアプリコールバック用位置情報格納
     */
    @Serializable
    data class MiniappLocationCallback (
        @SerializedName("latitude") private var latitude: String?,
        @SerializedName("longitude") private var longitude: String?,
        @SerializedName("resultCode") private var resultCode: String,
        @SerializedName("message") private var message: String
    )

    /**
     * ミニアプリコールバック用プッシュ通知情報格納
     */
    @Serializable
    data class MiniappPermissionPushCallback (
        @SerializedName("permission") private var permission: Boolean,
        @SerializedName("resultCode") private var resultCode: String,
        @SerializedName("message") private var message: String
    )

    /**
     * ミニアプリコールバック用QRカメラ情報格納
     */
    @Serializable
    data class MiniappQrCameraCallback (
        @SerializedName("qrCode") private var qrCode: String?,
        @SerializedName("resultCode") private var resultCode: String,
        @SerializedName("message") private var message: String
    )

}
