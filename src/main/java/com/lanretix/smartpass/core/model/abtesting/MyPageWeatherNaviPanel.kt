package com.lanretix.smartpass.core.model.abtesting

import kotlinx.serialization.Serializable

/**
 * マイページ 天気＆ナビパネル表示/非表示(A/Bサンプリング実験)データ
 *
 * @property testName 実験名
 * @property startDate 実験開始日
 * @property endDate 実験終了日
 * @property enabled 実験有効
 * @property variants 実験バリエーション
 * @property isFtOnly FT対象のみ表示するかどうか
 * @property weatherUrls 表示対象のURLリスト(天気用)
 * @property naviUrls 表示対象のURLリスト(ナビ用)
 * */
data class MyPageWeatherNaviPanel(
    override val testName: String,
    override val startDate: String,
    override val endDate: String,
    val enabled: Boolean,
    override val variants: Map<String, AbTestCdnData.Variant>,
    val isFtOnly: Boolean,
    val weatherUrls: List<String>,
    val naviUrls: List<String>
): AbTestCdnData {

    override val isEnabled: Boolean
        get() = enabled

    /**
     * バリエーション
     *
     * @property variantName バリアント名
     * @property functionAvailable パネルの表示結果
     * @property url variantに応じたURL
     * */
    @Serializable
    data class Variant(
        override val variantName: String,
        val functionAvailable: Boolean,
        val url: String
    ): AbTestCdnData.Variant

}
