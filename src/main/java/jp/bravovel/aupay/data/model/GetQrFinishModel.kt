package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.response.GetQrFinishResponse

/**
 * What the settlement screen shows after a payment: the points granted, campaign benefits, the
 * store's logo, and a note when the store grants no points.
 */
data class GetQrFinishModel(
    val magiItem: MagiItem = MagiItem(),
    val resultsSuccess: Boolean = false,
    val basePoint: Int = 0,
    val smaPrePoint: Int = 0,
    val merchantPoint: Int = 0,
    val isSantaroMember: Boolean = false,
    val isSantaroStar: Boolean = false,
    val santaroPoint: Int? = null,
    val santaroPointBanner: GetQrFinishResponse.SantaroPointBanner? = null,
    val campaignDetailInfo: List<GetQrFinishResponse.CampaignDetailIf>? = null,
    val jichitaiCampaignDetailList: List<GetQrFinishResponse.JichitaiCampaignDetail>? = null,
    val storeLogoImageUrl: String? = null,
    val isPointExclusionShop: Boolean = false,
    val pointExclusionShopText: String? = null,
    val pointExclusionShopUrl: String? = null,
)
