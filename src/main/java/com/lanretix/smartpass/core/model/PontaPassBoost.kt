/*
 * Plain data for the Ponta Pass boost screens, with no logic of its own. The home banner and the
 * coupon detail banner each hold campaign banners tied to campaign terms by CampaignTermId. Each
 * campaign banner carries conditional banners keyed by TargetStatus, and the home one adds a
 * default banner whose link comes from UrlByStatus. The sealed Banner and CampaignBanner
 * interfaces let both screens' banners be read through the same members, and DirectEntry holds the
 * dialogs for entering one campaign term.
 */
package com.lanretix.smartpass.core.model

/**
 * Ponta Pass boost (point return up) settings: the home and coupon detail banners, the campaigns
 * with their public terms, and the direct entry dialogs.
 */
data class PontaPassBoost(
    val homeBanner: HomeBanner,
    val couponDetailBanner: CouponDetailBanner,
    val campaigns: List<Campaign>,
    val directEntries: List<DirectEntry>,
) {
    /** Campaign number. */
    data class CampaignId(val value: Long)

    /** Id of a campaign's overall or specific term. */
    data class CampaignTermId(val value: String)

    /** Campaign kinds whose banners show the payment count; [type] is the value the API sends. */
    enum class CampaignType(val type: String) {
        LAWSON("lawson"),
        PARTNER("partner"),
    }

    /** The user's state a conditional banner is shown for; userProperty is its analytics value. */
    enum class TargetStatus(val userProperty: String) {
        CampaignEntry("campaign_entry"),
        PontaIdNotConnected("ponta_id_not_connected"),
        CampaignStillNotEntryNow("campaign_still_not_entry_now"),
        CampaignNotEntry("campaign_not_entry"),
    }

    /**
     * id and prevId are raw Long values, not CampaignId, and type is the raw nullable string
     * rather than a CampaignType.
     */
    data class Campaign(
        val id: Long,
        val prevId: Long,
        val type: String?,
        val allTerm: CampaignTerm,
        val specificTerm: List<CampaignTerm>,
    )

    /**
     * publicStart and publicEnd are kept as the strings given, and nothing here parses them to
     * satisfy HasPublicPeriod.
     */
    data class CampaignTerm(
        val id: CampaignTermId,
        override val publicStart: String,
        override val publicEnd: String,
    ) : HasPublicPeriod

    /**
     * The Png and Lottie variants differ only in their image type. Each one narrows imageUrl, so
     * ImageUrl and LottieImageUrl must both be LightDarkUrl subtypes. campaignType and amount
     * default to null in both, so a banner with no payment count leaves them unset.
     */
    sealed interface BannerData {
        val id: String
        val url: String
        val imageUrl: LightDarkUrl
        val campaignType: CampaignType?
        val amount: Int?
    }

    data class PngBannerData(
        override val id: String,
        override val url: String,
        override val imageUrl: ImageUrl,
        override val campaignType: CampaignType? = null,
        override val amount: Int? = null,
    ) : BannerData

    data class LottieBannerData(
        override val id: String,
        override val url: String,
        override val imageUrl: LottieImageUrl,
        override val campaignType: CampaignType? = null,
        override val amount: Int? = null,
    ) : BannerData

    /** A default banner whose link depends on the member status. */
    sealed interface BannerDataWithUrlByStatus {
        val id: String
        val urlByStatus: UrlByStatus
        val imageUrl: LightDarkUrl
    }

    data class PngBannerDataWithUrlByStatus(
        override val id: String,
        override val urlByStatus: UrlByStatus,
        override val imageUrl: ImageUrl,
    ) : BannerDataWithUrlByStatus

    data class LottieBannerDataWithUrlByStatus(
        override val id: String,
        override val urlByStatus: UrlByStatus,
        override val imageUrl: LottieImageUrl,
    ) : BannerDataWithUrlByStatus

    /**
     * Holds one link for each member state plus defaultUrl. Choosing among them is left to the
     * code that reads it.
     */
    data class UrlByStatus(
        val lightPontaIdNotConnected: String,
        val lightPontaIdConnected: String,
        val nonMember: String,
        val legal: String,
        val defaultUrl: String,
    )

    /** A banner shown when the user's status is one of [targetStatuses]. */
    data class ConditionalBanner(
        val banner: BannerData,
        val targetStatuses: List<TargetStatus>,
    )

    sealed interface Banner {
        val campaignBanners: List<CampaignBanner>
    }

    sealed interface CampaignBanner {
        val campaignTermIds: List<CampaignTermId>
        val conditionalBanners: List<ConditionalBanner>
    }

    /**
     * noCampaignBanner is a plain BannerData, so its link does not change with member status,
     * unlike each campaign's defaultBanner.
     */
    data class HomeBanner(
        val noCampaignBanner: BannerData,
        override val campaignBanners: List<HomeCampaignBanner>,
    ) : Banner

    data class HomeCampaignBanner(
        override val campaignTermIds: List<CampaignTermId>,
        val defaultBanner: BannerDataWithUrlByStatus,
        override val conditionalBanners: List<ConditionalBanner>,
    ) : CampaignBanner

    data class CouponDetailBanner(
        override val campaignBanners: List<CouponDetailCampaignBanner>,
    ) : Banner

    /**
     * Unlike HomeCampaignBanner, it has no default banner, only the conditional ones.
     */
    data class CouponDetailCampaignBanner(
        override val campaignTermIds: List<CampaignTermId>,
        override val conditionalBanners: List<ConditionalBanner>,
    ) : CampaignBanner

    /**
     * Both term ids here are plain strings, not CampaignTermId, so comparing them with a
     * CampaignTerm's id means comparing against its value.
     */
    data class DirectEntry(
        val campaignTermId: String,
        val entryStartedCampaignTermId: String,
        val entryDialog: EntryDialog,
        val completeDialog: CompleteDialog,
        val errorDialog: ErrorDialog,
        val alreadyEntryErrorDialog: ErrorDialog,
    )

    data class EntryDialog(
        val imageUrl: ImageUrl,
        val description: String,
        val detailButton: ButtonData,
        val bubble: BubbleData?,
        val entryText: String,
    )

    data class BubbleData(
        val text: String,
        val fontColor: ColorCode,
        val backgroundColor: ColorCode,
    )

    data class ButtonData(
        val text: String,
        val linkUrl: String,
    )

    data class CompleteDialog(
        val imageUrl: ImageUrl,
        val title: String,
        val description: String,
        val optionButton: ButtonData?,
    )

    data class ErrorDialog(
        val detailButton: ButtonData,
    )
}
