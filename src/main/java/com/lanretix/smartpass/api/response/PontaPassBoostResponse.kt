/*
 * Describes the JSON payload for a boost campaign setup, decoded with kotlinx.serialization into
 * one tree of immutable data classes. The tree covers home banners, coupon-detail banners,
 * campaigns with their public terms, and direct-entry dialogs. Banners and entries point to
 * campaigns through campaign term id strings rather than object references. No property declares a
 * default value, so with a default Json instance every key must be present, and only the fields
 * typed nullable accept null.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PontaPassBoostResponse(
    @SerialName("home_banner")
    val homeBanner: HomeBannerResponse,
    @SerialName("coupon_detail_banner")
    val couponDetailBanner: CouponDetailBannerResponse,
    val campaigns: List<CampaignResponse>,
    @SerialName("direct_entries")
    val directEntries: List<DirectEntryResponse>,
) {
    /**
     * The no-campaign banner is a separate required field, so it must be present even when the
     * campaign banner list is empty.
     */
    @Serializable
    data class HomeBannerResponse(
        @SerialName("no_campaign_banner")
        val noCampaignBanner: BannerDataResponse,
        @SerialName("campaign_banners")
        val campaignBanners: List<HomeCampaignBannerResponse>,
    )
    /**
     * Unlike the conditional banners, the default banner carries one url per status instead of a
     * single url.
     */
    @Serializable
    data class HomeCampaignBannerResponse(
        @SerialName("campaign_term_ids")
        val campaignTermIds: List<String>,
        @SerialName("default_banner")
        val defaultBanner: BannerDataWithUrlByStatusResponse,
        @SerialName("conditional_banners")
        val conditionalBanners: List<ConditionalBannerResponse>,
    )

    /**
     * Statuses are kept as raw strings rather than an enum, so unknown status values still decode.
     */
    @Serializable
    data class ConditionalBannerResponse(
        @SerialName("target_statuses")
        val targetStatuses: List<String>,
        val banner: BannerDataResponse,
    )

    @Serializable
    data class BannerDataResponse(
        val id: String,
        val url: String,
        @SerialName("image_url")
        val imageUrl: ImageUrlResponse,
    )

    /**
     * Same shape as BannerDataResponse except that the single url is replaced by a status-keyed
     * set of urls.
     */
    @Serializable
    data class BannerDataWithUrlByStatusResponse(
        val id: String,
        @SerialName("url_by_status")
        val urlByStatus: UrlByStatusResponse,
        @SerialName("image_url")
        val imageUrl: ImageUrlResponse,
    )

    /**
     * Each of the five status urls is a required non-null string.
     */
    @Serializable
    data class UrlByStatusResponse(
        @SerialName("light_ponta_id_not_connected")
        val lightPontaIdNotConnected: String,
        @SerialName("light_ponta_id_connected")
        val lightPontaIdConnected: String,
        @SerialName("non_member")
        val nonMember: String,
        val legal: String,
        val default: String,
    )

    /**
     * Holds only conditional banners per campaign, with no default banner, unlike the home
     * variant.
     */
    @Serializable
    data class CouponDetailBannerResponse(
        @SerialName("campaign_banners")
        val campaignBanners: List<CouponDetailCampaignBannerResponse>,
    )

    @Serializable
    data class CouponDetailCampaignBannerResponse(
        @SerialName("campaign_term_ids")
        val campaignTermIds: List<String>,
        @SerialName("conditional_banners")
        val conditionalBanners: List<ConditionalBannerResponse>,
    )

    /**
     * Both ids decode as Long; type is the only nullable field. A campaign has one whole-period
     * term plus a list of specific terms.
     */
    @Serializable
    data class CampaignResponse(
        val id: Long,
        @SerialName("prev_id")
        val prevId: Long,
        val type: String?,
        @SerialName("all_term")
        val allTerm: CampaignTermResponse,
        @SerialName("specific_term")
        val specificTerm: List<CampaignTermResponse>,
    )

    /**
     * The public start and end times stay as unparsed strings, so any date handling happens
     * outside this class.
     */
    @Serializable
    data class CampaignTermResponse(
        val id: String,
        @SerialName("public_started")
        val publicStarted: String,
        @SerialName("public_ended")
        val publicEnded: String,
    )

    /**
     * Links two term ids to four dialogs; both error dialogs share one type.
     */
    @Serializable
    data class DirectEntryResponse(
        @SerialName("campaign_term_id")
        val campaignTermId: String,
        @SerialName("entry_started_campaign_term_id")
        val entryStartedCampaignTermId: String,
        @SerialName("entry_dialog")
        val entryDialog: EntryDialogResponse,
        @SerialName("complete_dialog")
        val completeDialog: CompleteDialogResponse,
        @SerialName("error_dialog")
        val errorDialog: ErrorDialogResponse,
        @SerialName("already_entry_error_dialog")
        val alreadyEntryErrorDialog: ErrorDialogResponse,
    )

    /**
     * The bubble may be null while all other fields are required.
     */
    @Serializable
    data class EntryDialogResponse(
        val description: String,
        val bubble: BubbleDataResponse?,
        @SerialName("entry_text")
        val entryText: String,
        @SerialName("image_url")
        val imageUrl: ImageUrlResponse,
        @SerialName("detail_button")
        val detailButton: ButtonDataResponse,
    )

    @Serializable
    data class BubbleDataResponse(
        val text: String,
        @SerialName("font_color")
        val fontColor: ColorResponse,
        @SerialName("background_color")
        val backgroundColor: ColorResponse,
    )

    @Serializable
    data class ButtonDataResponse(
        val text: String,
        @SerialName("link_url")
        val linkUrl: String,
    )

    /**
     * The option button may be null, so a complete dialog can have only its title, description and
     * image.
     */
    @Serializable
    data class CompleteDialogResponse(
        val title: String,
        val description: String,
        @SerialName("option_button")
        val optionButton: ButtonDataResponse?,
        @SerialName("image_url")
        val imageUrl: ImageUrlResponse,
    )

    /**
     * Carries only a detail button, with no text or image of its own.
     */
    @Serializable
    data class ErrorDialogResponse(
        @SerialName("detail_button")
        val detailButton: ButtonDataResponse,
    )
}
