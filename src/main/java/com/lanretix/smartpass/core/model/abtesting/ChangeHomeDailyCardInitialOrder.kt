/*
 * Holds one A/B test's settings as an AbTestCdnData plus an isFtOnly flag; its nested Variant,
 * with an availability flag and a URL, is kotlinx-serializable.
 */
package com.lanretix.smartpass.core.model.abtesting

import kotlinx.serialization.Serializable

/**
 * CDNから取得する「ホーム画面 デイリーカード表示順」A/Bテスト情報
 */
data class ChangeHomeDailyCardInitialOrder(
    override val testName: String,
    override val startDate: String,
    override val endDate: String,
    val isFtOnly: Boolean,
    val enabled: Boolean,
    override val variants: Map<String, AbTestCdnData.Variant>,
) : AbTestCdnData {
    /**
     * Maps the interface flag straight to the enabled constructor value.
     */
    override val isEnabled: Boolean
        get() = enabled

    /**
     * バリアント
     */
    @Serializable
    data class Variant(
        override val variantName: String,
        val functionAvailable: Boolean,
        val url: String,
    ) : AbTestCdnData.Variant
}
