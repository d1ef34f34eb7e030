/*
 * Models a JSON response that Gson maps into a data object with one nested payment object;
 * @SerializedName ties each snake_case key to its Kotlin property.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

data class ReLoginEntity(
    @SerializedName("data") val data: DataBean
) {

    /**
     * Every property is non-null in Kotlin, but Gson fills them reflectively, so a key that is
     * absent from the JSON can still leave one null at runtime.
     */
    data class DataBean(
        @SerializedName("service_region_code") val serverRegionCode: String,
        @SerializedName("accept_lang") val acceptLang: String,
        @SerializedName("img_host") val imgHost: String,
        @SerializedName("ds_url") val dsUrl: String,
        @SerializedName("tdls_url") val tdlsUrl: String,
        @SerializedName("sid") val sid: String,
        @SerializedName("msno") val msno: String,
        @SerializedName("encrypt_msno") val encryptMsno: String,
        @SerializedName("status") val status: Int,
        @SerializedName("due_date_timestamp") val dueDateTimestamp: Long,
        @SerializedName("terr_id") val territoryId: Int,
        @SerializedName("is_month_fee") val isMonthFee: Int,
        @SerializedName("payment") val payment: PaymentBean,
        @SerializedName("lic_content_key") val licenseContentKey: String,
        @SerializedName("lic_due_time") val licenseDueTime: Long,
        @SerializedName("now_time") val nowTime: Long
    ) {

        /**
         * Prints every property in declaration order; the labels dsURL and tdlsURL differ in case
         * from the property names, so log searches must use these spellings.
         */
        override fun toString(): String =
            "DataBean(serverRegionCode=$serverRegionCode," +
                    " acceptLang=$acceptLang, imgHost=$imgHost, dsURL=$dsUrl, tdlsURL=$tdlsUrl," +
                    " sid=$sid, msno=$msno, encryptMsno=$encryptMsno, status=$status," +
                    " dueDateTimestamp=$dueDateTimestamp, territoryId=$territoryId," +
                    " isMonthFee=$isMonthFee, payment=$payment, licenseContentKey=$licenseContentKey," +
                    " licenseDueTime=$licenseDueTime, nowTime=$nowTime)"

    }

    /**
     * gracePeriodDueDate is the only nullable field here and prints as null when absent; toString
     * labels isB2b as isB2B.
     */
    data class PaymentBean(
        @SerializedName("is_b2b") val isB2b: Boolean,
        @SerializedName("package") val packageType: Int,
        @SerializedName("grace_period_due_date") val gracePeriodDueDate: Long?
    ) {
        override fun toString(): String = "PaymentBean(isB2B=$isB2b," +
                " packageType=$packageType, gracePeriodDueDate=$gracePeriodDueDate)"
    }
}
