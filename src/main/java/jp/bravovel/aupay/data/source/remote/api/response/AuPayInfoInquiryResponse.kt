/*
 * Carries the inquiry reply as nullable parts and turns it into AuPayInfoInquiryModel in toModel,
 * the one place where defaults are chosen. A part missing from the reply becomes a null item in
 * the model rather than an empty one, and results counts as success only when it is exactly true.
 * Missing balance numbers become -1 and the coupon status string becomes an enum. appControlif
 * already has the model's type, so it passes through as is, and each call builds a new MagiItem
 * with no arguments.
 */
package jp.bravovel.aupay.data.source.remote.api.response

import jp.bravovel.aupay.data.model.AuPayInfoInquiryModel
import jp.bravovel.aupay.data.model.MagiItem

/** The top-screen inquiry (auPayInfoInquiry); each part answers one get...Flg of the request. */
data class AuPayInfoInquiryResponse(
    val results: Boolean? = null,
    val userif: Userif? = null,
    val creditif: Creditif? = null,
    val quicheif: Quicheif? = null,
    val balanceif: Balanceif? = null,
    val couponSetif: CouponSetIf? = null,
    val campaignBannerList: List<CampaignBannerIf>? = null,
    val chargeButtonif: ChargeButtonIf? = null,
    val blackList: List<BlackListIf>? = null,
    val appControlif: AuPayInfoInquiryModel.AppControlItem? = null,
) {
    /**
     * toModel copies these into UserItem unchanged and passes the five values by position, so
     * their order here must follow UserItem's parameters.
     */
    data class Userif(
        val userType: String? = null,
        val userStatusCode: String? = null,
        val chargeUserType: String? = null,
        val aliasAuid: String? = null,
        val creditCardContractStatus: String? = null,
    )

    data class Creditif(
        val creditCardStatus: String? = null,
    )

    /** The one-time payment code. */
    data class Quicheif(
        val onetmBarCd: String? = null,
        val onetmQrCd: String? = null,
        val paySerNo: String? = null,
    )

    /**
     * Every number is nullable here; toModel decides what a missing one becomes.
     */
    data class Balanceif(
        val displayBalance: Int? = null,
        val displayCashBalance: Int? = null,
        val bookBalance: Long? = null,
        val jbankStatus: Int? = null,
        val convertedYenAmount: Long? = null,
        val pontaLink: Int? = null,
        val point: Long? = null,
    )

    /**
     * couponSetStatus arrives as a raw code and becomes a CouponSetStatus only in toModel; the
     * other fields are copied across by name.
     */
    data class CouponSetIf(
        val couponSetStatus: String? = null,
        val logicalCid: String? = null,
        val setCouponMsg: String? = null,
        val setCouponMsgColor: String? = null,
        val sakuraResultCode: String? = null,
        val sakuraResultMsg: String? = null,
        val sakuraResultMsgColor: String? = null,
        val sakuraCategory: String? = null,
        val couponListUrl: String? = null,
        val myCouponUrl: String? = null,
        val couponDetailUrl: String? = null,
    ) {
        /**
         * The enum sits inside this companion, which is why toModel names it
         * CouponSetIf.Companion.CouponSetStatus.
         */
        companion object {
            /** Whether a coupon is set for the next payment. */
            enum class CouponSetStatus(val status: String) {
                NO_COUPON("0"),
                SET_COUPON("1"),
                ERROR("9");

                companion object {
                    /**
                     * Searches the entries in declaration order for an exact code match; null or
                     * an unknown code gives NO_COUPON, so "9" maps to ERROR but "2" reads as no
                     * coupon at all.
                     */
                    fun valueOfStatus(status: String?): CouponSetStatus =
                        values().firstOrNull { it.status == status } ?: NO_COUPON
                }
            }
        }
    }

    /**
     * toModel maps each banner to a CampaignBanner in the same list order; a null list gives a
     * null item, but an empty list gives an item with an empty list.
     */
    data class CampaignBannerIf(
        val id: String? = null,
        val url: String? = null,
        val img: String? = null,
    )

    data class ChargeButtonIf(
        val displayFlg: String? = null,
        val url: String? = null,
    )

    /**
     * Mapped one by one to BlackListUrl, with the same null-versus-empty rule as the banner list.
     */
    data class BlackListIf(
        val url: String? = null,
    )

    /**
     * results null and results false both give resultsSuccess false.
     */
    fun toModel(): AuPayInfoInquiryModel = AuPayInfoInquiryModel(
        magiItem = MagiItem(),
        resultsSuccess = results == true,
        userItem = userif?.let {
            /**
             * Positional arguments: swapping fields in Userif or UserItem would silently move
             * values between slots.
             */
            AuPayInfoInquiryModel.UserItem(
                it.userType, it.userStatusCode, it.chargeUserType, it.aliasAuid, it.creditCardContractStatus
            )
        },
        creditItem = creditif?.let { AuPayInfoInquiryModel.CreditItem(it.creditCardStatus) },
        onetimeCodeItem = quicheif?.let { AuPayInfoInquiryModel.OnetimeCodeItem(it.onetmBarCd, it.onetmQrCd, it.paySerNo) },
        balanceItem = balanceif?.let {
            // -1 marks a missing value. For example, a reply without point gives point = -1 while
            // displayBalance keeps the value sent, and a real -1 from the server would look the
            // same.
            AuPayInfoInquiryModel.BalanceItem(
                displayBalance = it.displayBalance ?: -1,
                displayCashBalance = it.displayCashBalance ?: -1,
                bookBalance = it.bookBalance ?: -1,
                jbankStatus = it.jbankStatus ?: -1,
                convertedYenAmount = it.convertedYenAmount ?: -1,
                pontaLink = it.pontaLink ?: -1,
                point = it.point ?: -1,
            )
        },
        couponSetItem = couponSetif?.let {
            AuPayInfoInquiryModel.CouponSetItem(
                setCouponMsg = it.setCouponMsg,
                setCouponMsgColor = it.setCouponMsgColor,
                sakuraResultCode = it.sakuraResultCode,
                sakuraResultMsg = it.sakuraResultMsg,
                sakuraResultMsgColor = it.sakuraResultMsgColor,
                sakuraCategory = it.sakuraCategory,
                couponSetStatus = CouponSetIf.Companion.CouponSetStatus.valueOfStatus(it.couponSetStatus),
                logicalCid = it.logicalCid,
                couponListUrl = it.couponListUrl,
                myCouponUrl = it.myCouponUrl,
                couponDetailUrl = it.couponDetailUrl,
            )
        },
        campaignBannerItem = campaignBannerList?.let { list ->
            AuPayInfoInquiryModel.CampaignBannerItem(
                list.map { AuPayInfoInquiryModel.CampaignBannerItem.CampaignBanner(it.id, it.url, it.img) }
            )
        },
        chargeButtonItem = chargeButtonif?.let {
            // Shown only for the exact string "1"; "0", null or any other value gives isDisplay
            // false.
            AuPayInfoInquiryModel.ChargeButtonItem(isDisplay = it.displayFlg == "1", url = it.url)
        },
        blackListItem = blackList?.let { list ->
            AuPayInfoInquiryModel.BlackListItem(list.map { AuPayInfoInquiryModel.BlackListItem.BlackListUrl(it.url) })
        },
        appControlItem = appControlif,
    )
}
