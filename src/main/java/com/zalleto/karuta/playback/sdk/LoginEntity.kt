/*
 * A Gson model of a login response. The top-level "data" key maps to DataBean, which nests
 * PaymentBean, which may in turn nest ReservedDowngradeBean. Each property is bound to its JSON
 * key through @SerializedName, so Kotlin names can be renamed freely, but the key strings must
 * match the response exactly.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these classes by reflection rather than through the Kotlin constructor, so a key
 * missing from the JSON leaves even a non-null property holding null at runtime.
 */
data class LoginEntity(@SerializedName("data") val data: DataBean) {

    /**
     * Only systemAuId and auIdType are declared nullable. Fields such as isMonthFee and
     * highQuality arrive as Int, unlike PaymentBean's Booleans. dueDate is kept as a String next
     * to the Long dueDateTimestamp.
     */
    data class DataBean(@SerializedName("service_region_code") val serverRegionCode: String,
                        @SerializedName("accept_lang") val acceptLang: String,
                        @SerializedName("img_host") val imgHost: String,
                        @SerializedName("ds_url") val dsURL: String,
                        @SerializedName("tdls_url") val tdlsURL: String,
                        @SerializedName("sid") val sid: String,
                        @SerializedName("uid") val uid: String,
                        @SerializedName("msno") val msno: String,
                        @SerializedName("encrypt_msno") val encryptMsno: String,
                        @SerializedName("system_auid") val systemAuId: String?,
                        @SerializedName("auid_type") val auIdType: Int?,
                        @SerializedName("status") val status: Int,
                        @SerializedName("is_month_fee") val isMonthFee: Int,
                        @SerializedName("terr_id") val territoryId: Int,
                        @SerializedName("up_skip_limit") val skipLimit: Int,
                        @SerializedName("up_trial_interval") val trialInterval: Int,
                        @SerializedName("due_date") val dueDate: String,
                        @SerializedName("due_date_timestamp") val dueDateTimestamp: Long,
                        @SerializedName("high_quality") val highQuality: Int,
                        @SerializedName("lic_status") val licenseStatus: Int,
                        @SerializedName("lic_content_key") val licenseContentKey: String,
                        @SerializedName("lic_due_time") val licenseDueTime: Long,
                        @SerializedName("payment") val payment: PaymentBean,
                        @SerializedName("now_time") val nowTime: Long,
                        @SerializedName("my_playlist_limit") val myPlaylistLimit: Int,
                        @SerializedName("my_playlist_song_limit") val myPlaylistSongLimit: Int,
    )

    /**
     * gracePeriodDueDate and reservedDowngradeBean are nullable, so the JSON may omit them or send
     * null. The Kotlin name packageType reads the JSON key "package".
     */
    data class PaymentBean(
        @SerializedName("in_grace_period") val isInGracePeriod: Boolean,
        @SerializedName("is_b2b") val isB2B: Boolean,
        @SerializedName("is_topup_code_after_unsubscribe") val isRedeemAfterUnsubscribe: Boolean,
        @SerializedName("package") val packageType: Int,
        @SerializedName("grace_period_due_date") val gracePeriodDueDate: Long?,
        @SerializedName("package_name") val packageName: String,
        @SerializedName("in_reserved_downgrade") val isInReservedDowngrade: Boolean,
        @SerializedName("reserved_downgrade") val reservedDowngradeBean: ReservedDowngradeBean?,
    )

    /**
     * This reads the same "package" key as PaymentBean, here for the reserved downgrade entry.
     */
    data class ReservedDowngradeBean(
        @SerializedName("package") val packageType: Int,
        @SerializedName("free_trial") val isFreeTrial: Boolean,

        )
}
