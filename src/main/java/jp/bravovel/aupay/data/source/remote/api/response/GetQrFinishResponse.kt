/*
 * Holds the payment-finished reply and flattens it in toModel. Point counts fall back to 0, and
 * the santaroif flags become booleans by comparing with FLAG_ON. The santaro banner, the campaign
 * details and the jichitai list pass through as these same response types, not copied into model
 * types.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.GetQrFinishModel

/** The payment-finished notice (getQrFinish) the settlement screen asks for. */
data class GetQrFinishResponse(
    val results: Boolean? = null,
    val pointif: Pointif? = null,
    val santaroif: Santaroif? = null,
    val jichitaiCampaignDetailList: List<JichitaiCampaignDetail>? = null,
    val storeLogoImageUrl: String? = null,
    val pointExclusionShopif: PointExclusionShopif? = null,
) {
    /**
     * Each count falls back to 0 on its own; for example, a pointif with only basePoint gives
     * smaPrePoint and merchantPoint as 0, and a missing pointif gives all three as 0.
     */
    data class Pointif(
        val basePoint: Int? = null,
        val smaPrePoint: Int? = null,
        val merchantPoint: Int? = null,
    )

    /**
     * A missing santaroif makes both flags false and santaroPoint null; unlike the pointif counts,
     * santaroPoint gets no 0 default.
     */
    data class Santaroif(
        val memberFlg: String? = null,
        val starFlg: String? = null,
        val point: Int? = null,
        val santaroPointBanner: SantaroPointBanner? = null,
        val campaignDetailInfo: List<CampaignDetailIf>? = null,
    )

    data class SantaroPointBanner(
        val santaroPointBannerText1: String? = null,
        val santaroPointBannerText2: String? = null,
        val santaroPointBannerText3: String? = null,
    )

    data class CampaignDetailIf(
        val url: String? = null,
    )

    /** One benefit of a local-government campaign; category is a JichitaiCampaignCategory. */
    data class JichitaiCampaignDetail(
        val category: String = "",
        val name: String? = null,
        val categoryDisplayName: String? = null,
        val content: String? = null,
        val text: String? = null,
        val image: String? = null,
        val point: Int = 0,
        val balance: Int = 0,
        val url: String = "",
    )

    /**
     * Its presence alone makes isPointExclusionShop true in toModel, even when text and url are
     * both null.
     */
    data class PointExclusionShopif(
        val text: String? = null,
        val url: String? = null,
    )

    fun toModel(): GetQrFinishModel = GetQrFinishModel(
        resultsSuccess = results == true,
        basePoint = pointif?.basePoint ?: 0,
        smaPrePoint = pointif?.smaPrePoint ?: 0,
        merchantPoint = pointif?.merchantPoint ?: 0,
        isSantaroMember = santaroif?.memberFlg == FLAG_ON,
        isSantaroStar = santaroif?.starFlg == FLAG_ON,
        santaroPoint = santaroif?.point,
        santaroPointBanner = santaroif?.santaroPointBanner,
        campaignDetailInfo = santaroif?.campaignDetailInfo,
        jichitaiCampaignDetailList = jichitaiCampaignDetailList,
        storeLogoImageUrl = storeLogoImageUrl,
        isPointExclusionShop = pointExclusionShopif != null,
        pointExclusionShopText = pointExclusionShopif?.text,
        pointExclusionShopUrl = pointExclusionShopif?.url,
    )

    companion object {
        // Compared as a string, so "1" is on while "true", "01" or null are off.
        const val FLAG_ON = "1"
    }
}
