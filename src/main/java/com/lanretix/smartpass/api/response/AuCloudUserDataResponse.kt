/*
 * Holds the decoded reply of a user-data query: a top-level status with an optional code and
 * message, and an optional nested payload. The payload carries storage quota, usage and
 * per-category byte counts, plus account identifiers, status strings and dates. Decoding is done
 * by kotlinx.serialization, and each @SerialName maps a snake_case JSON key onto a camelCase
 * property.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * auクラウドユーザ情報取得レスポンス
 */
@Serializable
data class AuCloudUserDataResponse(
    val stat: String,
    val code: String?,
    val message: String?,
    val response: Response?
) {
    @Serializable
    data class Response(
        @SerialName("max_bytes")        val maxBytes: Long,
        @SerialName("used_bytes")       val usedBytes: Long,
        @SerialName("remaining_bytes")  val remainingBytes: Long?,
        @SerialName("trash_bytes")      val trashBytes: Long?,
        @SerialName("photo_bytes")      val photoBytes: Long?,
        @SerialName("video_bytes")      val videoBytes: Long?,
        @SerialName("address_bytes")    val addressBytes: Long?,
        @SerialName("email_bytes")      val emailBytes: Long?,
        @SerialName("sms_bytes")        val smsBytes: Long?,
        @SerialName("wallpaper_bytes")  val wallpaperBytes: Long?,
        @SerialName("ringtone_bytes")   val ringtoneBytes: Long?,
        @SerialName("noticetone_bytes") val noticetoneBytes: Long?,
        @SerialName("wifi_bytes")       val wifiBytes: Long?,
        @SerialName("bookmark_bytes")   val bookmarkBytes: Long?,
        @SerialName("calender_bytes")   val calenderBytes: Long?,
        @SerialName("tellog_bytes")     val tellogBytes: Long?,
        @SerialName("userdict_bytes")   val userdictBytes: Long?,
        @SerialName("applist_bytes")    val applistBytes: Long?,
        @SerialName("apploc_bytes")     val applocBytes: Long?,
        @SerialName("setting_bytes")    val settingBytes: Long?,
        @SerialName("2mail_bytes")      val twoMailBytes: Long?,
        @SerialName("spass_delete_date")   val spassDeleteDate: String?,
        @SerialName("au_delete_date")      val auDeleteDate: String?,
        @SerialName("au_id")               val auId: String?,
        @SerialName("aucloud_status")      val aucloudStatus: String?,
        @SerialName("au_status")           val auStatus: String?,
        @SerialName("spass_status")        val spassStatus: String?,
        @SerialName("create_date")         val createDate: String?,
        @SerialName("update_date")         val updateDate: String?,
        @SerialName("latest_upload_date")  val latestUploadDate: String?
    )
}
