package com.lanretix.smartpass.api.request

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Naviタイムに端末情報を送信するのに用いる体
 */
@Serializable
data class PostDeviceTokenToNaviTimeBody(

    val vtkt: String,

    /**
     * デバイストークン
     */
    @SerialName(value = "device_token")
    val deviceToken: String?,

    /**
     * 端末ID
     */
    @SerialName(value = "device_id")
    val deviceId: String,

    /**
     * 端末OS（常に送信される）
     */
    @Required
    val os: String = "android",

    /**
     * 通知の有効/無効
     */
    @SerialName(value = "smpsapp_enabled")
    val notificationEnabled: Boolean?,

    /**
     * トークンの削除に使用する
     */
    @SerialName(value = "delete_token")
    val deleteToken: Boolean?
)
