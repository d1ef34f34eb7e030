/*
 * A/B test settings like the home card test but without isFtOnly; its Variant holds an
 * availability flag and a URL.
 */
package com.lanretix.smartpass.core.model.abtesting

/**
 * CDNから取得する「サイドメニュー初期遷移先画面」A/Bテスト情報
 */
data class DailySideMenuFirstView(
    override val testName: String,
    override val startDate: String,
    override val endDate: String,
    val enabled: Boolean,
    override val variants: Map<String, AbTestCdnData.Variant>,
) : AbTestCdnData {
    /**
     * Returns the enabled constructor value unchanged.
     */
    override val isEnabled: Boolean
        get() = enabled

    /**
     * バリアント
     */
    data class Variant(
        override val variantName: String,
        val functionAvailable: Boolean,
        val url: String
    ) : AbTestCdnData.Variant
}
