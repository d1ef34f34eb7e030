package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.response.AuPayInfoInquiryResponse.CouponSetIf.Companion.CouponSetStatus

/**
 * The top-screen inquiry: who the user is, the one-time payment code, balance and points, the
 * coupon set for the next payment, banners, and the SDK's control values. Each part is null when
 * the request did not ask for it.
 */
data class AuPayInfoInquiryModel(
    val magiItem: MagiItem? = null,
    val resultsSuccess: Boolean = false,
    val userItem: UserItem? = null,
    val creditItem: CreditItem? = null,
    val onetimeCodeItem: OnetimeCodeItem? = null,
    val balanceItem: BalanceItem? = null,
    val couponSetItem: CouponSetItem? = null,
    val campaignBannerItem: CampaignBannerItem? = null,
    val chargeButtonItem: ChargeButtonItem? = null,
    val blackListItem: BlackListItem? = null,
    val appControlItem: AppControlItem? = null,
) {
    data class UserItem(
        val userType: String? = null,
        val userStatusCode: String? = null,
        val chargeUserType: String? = null,
        val aliasAuid: String? = null,
        val creditCardContractStatus: String? = null,
    )

    data class CreditItem(
        val creditCardStatus: String? = null,
    )

    /** The one-time barcode and QR code to pay with, and the user's payment serial number. */
    data class OnetimeCodeItem(
        val onetmBarCd: String? = null,
        val onetmQrCd: String? = null,
        val paySerNo: String? = null,
    )

    data class BalanceItem(
        val displayBalance: Int = -1,
        val displayCashBalance: Int = -1,
        val bookBalance: Long = -1,
        val jbankStatus: Int = -1,
        val convertedYenAmount: Long = -1,
        val pontaLink: Int = -1,
        val point: Long = -1,
    )

    /** The coupon applied to the next payment, with the message and colour to show for it. */
    data class CouponSetItem(
        val setCouponMsg: String?,
        val setCouponMsgColor: String?,
        val sakuraResultCode: String?,
        val sakuraResultMsg: String?,
        val sakuraResultMsgColor: String?,
        val sakuraCategory: String?,
        val couponSetStatus: CouponSetStatus,
        val logicalCid: String? = null,
        val couponListUrl: String? = null,
        val myCouponUrl: String? = null,
        val couponDetailUrl: String? = null,
    )

    data class CampaignBannerItem(
        val campaignBannerList: List<CampaignBanner>,
    ) {
        data class CampaignBanner(
            val id: String?,
            val url: String?,
            val img: String?,
        )
    }

    /** The charge button: shown or not, and the charge page it opens. */
    data class ChargeButtonItem(
        val isDisplay: Boolean,
        val url: String?,
    )

    /** Sites that open outside the SDK; read back from the stored JSON by BlackListHelper. */
    data class BlackListItem(
        val blackList: List<BlackListUrl>?,
    ) {
        data class BlackListUrl(
            val url: String?,
        )
    }

    /** Values that steer the SDK, kept in AuPayInfoInquiryComponent. */
    data class AppControlItem(
        val payMaxValue: Int? = null,
        val qrCodeCacheEnable: String? = null,
        val wafersCode: String? = null,
        val socketReconnectCount: Int? = null,
        val socketReconnectIntervalSecond: Long? = null,
        val socketPingIntervalSecond: Long? = null,
        val socketConnectTimeoutSecond: Long? = null,
        val inAnnotation: String? = null,
        val outAnnotation: String? = null,
        val pointRedemptionNote: String? = null,
        val specificMemberAnnotation: String? = null,
        val lowerLimitAmountImpartingPoint: Int? = null,
        val availableStoreUrl: String? = null,
        val openByAppWebViewUrlList: String? = null,
        val lawsonExplanation1Display: String? = null,
        val sevenExplanation1Display: String? = null,
        val notificationId: String? = null,
        val sdkStatus: String? = null,
    )
}
