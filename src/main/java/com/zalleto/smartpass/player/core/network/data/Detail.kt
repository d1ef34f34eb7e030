/*
 * Maps a log entry to snake_case JSON keys; every field is nullable with a null default, so
 * Detail() with no arguments is valid.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName("log_time")
    val logTime: String? = null,

    @SerializedName("log_type")
    val logType: String? = null,

    @SerializedName("sub_type")
    val subType: String? = null,

    @SerializedName("user_id")
    val userId: Long? = null,

    @SerializedName("video_id")
    val videoId: Long? = null,
)
