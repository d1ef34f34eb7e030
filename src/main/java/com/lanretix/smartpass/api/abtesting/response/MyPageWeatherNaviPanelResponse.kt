package com.lanretix.smartpass.api.abtesting.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so a missing key fails decoding unless the Json instance sets
 * explicitNulls to false; an explicit JSON null still decodes to null.
 */
@Serializable
/**
 * [MyPageWeatherNaviPanelResponse] は、マイページの天気・ナビパネルに関する A/B テストの情報。
 * @property testName テスト名。
 * @property startDate テスト開始日時。
 * @property endDate テスト終了日時。
 * @property isFtOnly FT のみを対象とするかどうか。
 * @property enabled 有効な場合、true。
 * @property weatherUrls 天気の URL の一覧。
 * @property naviUrls ナビの URL の一覧。
 * @property variants バリアント名をキーとするバリアントの一覧。
 */
data class MyPageWeatherNaviPanelResponse(
    @SerialName("test_name")
    val testName: String?,
    @SerialName("start_date")
    val startDate: String?,
    @SerialName("end_date")
    val endDate: String?,
    @SerialName("is_ft_only")
    val isFtOnly: Boolean?,
    @SerialName("enabled")
    val enabled: Boolean?,
    @SerialName("weather_urls")
    val weatherUrls: List<String>?,
    @SerialName("navi_urls")
    val naviUrls: List<String>?,
    @SerialName("variants")
    val variants: Map<String, Variant>?
) {

    /**
     * Stored as a value in variants under a name key; nothing here checks that variantName equals
     * that key.
     */
    @Serializable
    data class Variant(
        @SerialName("variant_name")
        val variantName: String?,
        @SerialName("function_available")
        val functionAvailable: Boolean?,
        @SerialName("url")
        val url: String?
    )
}
