/*
 * Converts a boost API response into the domain model in stages. Campaigns are kept only when
 * their overall term has parseable dates, and each kept campaign's specific terms are clamped into
 * that overall period. Every kept term id then goes into one list, which acts as a whitelist: home
 * banners, coupon banners and direct entries that reference none of those ids are dropped. For
 * each image URL pair, the file extensions decide between the Lottie and PNG banner variants, and
 * a mismatched pair throws InvalidResponse, which aborts the whole mapping. Date checks share one
 * SimpleDateFormat behind a lock.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.ImageUrlResponse
import com.lanretix.smartpass.api.response.PontaPassBoostResponse
import com.lanretix.smartpass.core.model.HasPublicPeriod
import com.lanretix.smartpass.core.model.LottieImageUrl
import com.lanretix.smartpass.core.model.PontaPassBoost
import java.net.URI
import java.text.SimpleDateFormat
import org.jetbrains.annotations.VisibleForTesting

internal object PontaPassBoostMapper : (PontaPassBoostResponse) -> PontaPassBoost {
  override fun invoke(response: PontaPassBoostResponse): PontaPassBoost {
    val campaigns = mutableListOf<PontaPassBoost.Campaign>()
    response.campaigns.forEach { campaignResponse ->
      val allTerm = campaignResponse.allTerm.toCampaignTerm(null)
      if (allTerm != null) {
        val specificTerm = mutableListOf<PontaPassBoost.CampaignTerm>()
        campaignResponse.specificTerm.forEach { specificTermResponse ->
          val specific = specificTermResponse.toCampaignTerm(allTerm)
          if (specific != null) {
            specificTerm.add(specific)
          }
        }
        val campaign = PontaPassBoost.Campaign(
          id = campaignResponse.id,
          prevId = campaignResponse.prevId,
          type = campaignResponse.type,
          allTerm = allTerm,
          specificTerm = specificTerm,
        )
        campaigns.add(campaign)
      }
    }

    // Holds the overall term id and then the specific term ids for each kept campaign. Duplicates
    // are not removed, since later code only tests membership.
    val campaignTermIds = mutableListOf<PontaPassBoost.CampaignTermId>()
    campaigns.forEach { campaign ->
      val ids = mutableListOf(campaign.allTerm.id)
      ids.addAll(campaign.specificTerm.map { it.id })
      campaignTermIds.addAll(ids)
    }

    val homeBannerResponse = response.homeBanner
    // The no-campaign banner is always mapped, so an extension mismatch here throws for the whole
    // response.
    val noCampaignBanner = homeBannerResponse.noCampaignBanner.toBannerData()
    val campaignBanners = mutableListOf<PontaPassBoost.HomeCampaignBanner>()
    // Only ids present in campaignTermIds survive. For example, ids ["a","x"] with only "a" kept
    // give [CampaignTermId("a")]. A banner with no surviving id is skipped entirely.
    homeBannerResponse.campaignBanners.forEach { bannerResponse ->
      val termIds = bannerResponse.campaignTermIds
        .filter { campaignTermIds.contains(PontaPassBoost.CampaignTermId(it)) }
        .map { PontaPassBoost.CampaignTermId(it) }
      if (termIds.isEmpty()) {
        return@forEach
      }
      // Conditional banners whose target statuses are all unrecognised map to null and are left
      // out.
      val conditionalBanners = bannerResponse.conditionalBanners.mapNotNull { it.toConditionalBanner() }
      // The default banner carries per-status URLs, so it is built field by field here rather than
      // through toBannerData. The extension check picks the Lottie or PNG variant and throws on a
      // mismatched pair.
      val defaultBanner = if (bannerResponse.defaultBanner.imageUrl.isLottieImageUrl()) {
        bannerResponse.defaultBanner.let {
          PontaPassBoost.LottieBannerDataWithUrlByStatus(
            id = it.id,
            urlByStatus = PontaPassBoost.UrlByStatus(
              lightPontaIdNotConnected = it.urlByStatus.lightPontaIdNotConnected,
              lightPontaIdConnected = it.urlByStatus.lightPontaIdConnected,
              nonMember = it.urlByStatus.nonMember,
              legal = it.urlByStatus.legal,
              defaultUrl = it.urlByStatus.default,
            ),
            imageUrl = LottieImageUrl(
              light = it.imageUrl.light,
              dark = it.imageUrl.dark,
            ),
          )
        }
      } else {
        bannerResponse.defaultBanner.let {
          PontaPassBoost.PngBannerDataWithUrlByStatus(
            id = it.id,
            urlByStatus = PontaPassBoost.UrlByStatus(
              lightPontaIdNotConnected = it.urlByStatus.lightPontaIdNotConnected,
              lightPontaIdConnected = it.urlByStatus.lightPontaIdConnected,
              nonMember = it.urlByStatus.nonMember,
              legal = it.urlByStatus.legal,
              defaultUrl = it.urlByStatus.default,
            ),
            imageUrl = it.imageUrl.toImageUrl(),
          )
        }
      }
      val campaignBanner = PontaPassBoost.HomeCampaignBanner(
        campaignTermIds = termIds,
        defaultBanner = defaultBanner,
        conditionalBanners = conditionalBanners,
      )
      campaignBanners.add(campaignBanner)
    }
    val homeBanner = PontaPassBoost.HomeBanner(
      noCampaignBanner = noCampaignBanner,
      campaignBanners = campaignBanners,
    )

    val couponBannerResponse = response.couponDetailBanner
    val couponBannerCampaignBanners = mutableListOf<PontaPassBoost.CouponDetailCampaignBanner>()
    // Uses the same term-id filtering as the home banners, but a coupon banner keeps only its term
    // ids and conditional banners, with no default banner.
    couponBannerResponse.campaignBanners.forEach { bannerResponse ->
      val termIds = bannerResponse.campaignTermIds
        .filter { campaignTermIds.contains(PontaPassBoost.CampaignTermId(it)) }
        .map { PontaPassBoost.CampaignTermId(it) }
      if (termIds.isEmpty()) {
        return@forEach
      }
      val conditionalBanners = bannerResponse.conditionalBanners.mapNotNull {
        it.toConditionalBanner()
      }
      couponBannerCampaignBanners.add(PontaPassBoost.CouponDetailCampaignBanner(termIds, conditionalBanners))
    }
    val couponDetailBanner = PontaPassBoost.CouponDetailBanner(couponBannerCampaignBanners)

    val directEntries = mutableListOf<PontaPassBoost.DirectEntry>()
    response.directEntries.forEach { directEntriesResponse ->
      val campaignTermId = directEntriesResponse.campaignTermId.toCampaignTermId(campaignTermIds)
      val entryStartedCampaignTermId = directEntriesResponse.entryStartedCampaignTermId.toCampaignTermId(
        campaignTermIds,
      )
      // The entry is dropped when either id is not a kept term.
      if (campaignTermId == null || entryStartedCampaignTermId == null) {
        return@forEach
      }
      // The bubble is optional, and its colour strings go through toColorCode.
      val entryDialog = directEntriesResponse.entryDialog.let {
        PontaPassBoost.EntryDialog(
          imageUrl = it.imageUrl.toImageUrl(),
          description = it.description,
          detailButton = PontaPassBoost.ButtonData(
            text = it.detailButton.text,
            linkUrl = it.detailButton.linkUrl,
          ),
          bubble = it.bubble?.let { bubbleDataResponse ->
            PontaPassBoost.BubbleData(
              text = bubbleDataResponse.text,
              fontColor = bubbleDataResponse.fontColor.toColorCode(),
              backgroundColor = bubbleDataResponse.backgroundColor.toColorCode(),
            )
          },
          entryText = it.entryText,
        )
      }
      // The option button is optional, while the detail buttons of both error dialogs are always
      // present.
      val completeDialog = directEntriesResponse.completeDialog.let {
        PontaPassBoost.CompleteDialog(
          imageUrl = it.imageUrl.toImageUrl(),
          title = it.title,
          description = it.description,
          optionButton = it.optionButton?.let { buttonData ->
            PontaPassBoost.ButtonData(
              text = buttonData.text,
              linkUrl = buttonData.linkUrl,
            )
          },
        )
      }
      val errorDialog = directEntriesResponse.errorDialog.let {
        PontaPassBoost.ErrorDialog(
          detailButton = PontaPassBoost.ButtonData(
            text = it.detailButton.text,
            linkUrl = it.detailButton.linkUrl,
          ),
        )
      }
      val alreadyEntryErrorDialog = directEntriesResponse.alreadyEntryErrorDialog.let {
        PontaPassBoost.ErrorDialog(
          detailButton = PontaPassBoost.ButtonData(
            text = it.detailButton.text,
            linkUrl = it.detailButton.linkUrl,
          ),
        )
      }
      val directEntry = PontaPassBoost.DirectEntry(
        campaignTermId = campaignTermId,
        entryStartedCampaignTermId = entryStartedCampaignTermId,
        entryDialog = entryDialog,
        completeDialog = completeDialog,
        errorDialog = errorDialog,
        alreadyEntryErrorDialog = alreadyEntryErrorDialog,
      )
      directEntries.add(directEntry)
    }

    return PontaPassBoost(
      homeBanner = homeBanner,
      couponDetailBanner = couponDetailBanner,
      campaigns = campaigns,
      directEntries = directEntries,
    )
  }

  /**
   * One formatter instance is shared across all calls. SimpleDateFormat is not thread-safe, so
   * isValidDate locks on it.
   */
  @VisibleForTesting
  internal val dateFormat: SimpleDateFormat = HasPublicPeriod.createDateFormat()

  @VisibleForTesting
  internal fun PontaPassBoostResponse.BannerDataResponse.toBannerData(): PontaPassBoost.BannerData {
    return if (this.imageUrl.isLottieImageUrl()) {
      PontaPassBoost.LottieBannerData(
        id = this.id,
        url = this.url,
        imageUrl = LottieImageUrl(this.imageUrl.light, this.imageUrl.dark),
      )
    } else {
      PontaPassBoost.PngBannerData(
        id = this.id,
        url = this.url,
        imageUrl = this.imageUrl.toImageUrl(),
      )
    }
  }

  /**
   * Unknown status strings are skipped: ["campaign_entry","foo"] yields [CampaignEntry]. If no
   * status is recognised, the result is null and callers drop the banner. The nested banner still
   * passes through the extension check and may throw.
   */
  @VisibleForTesting
  internal fun PontaPassBoostResponse.ConditionalBannerResponse.toConditionalBanner(): PontaPassBoost.ConditionalBanner? {
    val targetStatuses = this.targetStatuses.mapNotNull {
      when (it) {
        "campaign_entry" -> PontaPassBoost.TargetStatus.CampaignEntry
        "ponta_id_not_connected" -> PontaPassBoost.TargetStatus.PontaIdNotConnected
        "campaign_still_not_entry_now" -> PontaPassBoost.TargetStatus.CampaignStillNotEntryNow
        "campaign_not_entry" -> PontaPassBoost.TargetStatus.CampaignNotEntry
        else -> null
      }
    }
    if (targetStatuses.isEmpty()) {
      return null
    }
    return PontaPassBoost.ConditionalBanner(
      banner = this.banner.toBannerData(),
      targetStatuses = targetStatuses,
    )
  }

  // Both images must be .json (Lottie) or both .png; anything else is an invalid response.
  @VisibleForTesting
  internal fun ImageUrlResponse.isLottieImageUrl(): Boolean {
    // An empty or unparseable URL gives an empty path, which matches neither extension and so
    // throws. Only the URI path is checked, so a query such as "a.json?v=1" still counts as JSON.
    val light = light.toUri()?.path ?: ""
    val dark = dark.toUri()?.path ?: ""
    val lightIsJson = light.endsWith(".json")
    val darkIsJson = dark.endsWith(".json")
    val lightIsPng = light.endsWith(".png")
    val darkIsPng = dark.endsWith(".png")
    return if (lightIsJson && darkIsJson) {
      true
    } else if (lightIsPng && darkIsPng) {
      false
    } else {
      throw SmartpassApiException.InvalidResponse(IllegalStateException("invalid extension"))
    }
  }

  // Clamps the term's public period into the root term's period when a root term is given.
  @VisibleForTesting
  internal fun PontaPassBoostResponse.CampaignTermResponse.toCampaignTerm(
    rootCampaignTerm: PontaPassBoost.CampaignTerm?,
  ): PontaPassBoost.CampaignTerm? {
    // The dates are only validated here. The original strings are stored, not the parsed values.
    if (!this.publicStarted.isValidDate() || !this.publicEnded.isValidDate()) {
      return null
    }
    return PontaPassBoost.CampaignTerm(
      id = PontaPassBoost.CampaignTermId(this.id),
      publicStart = rootCampaignTerm?.publicStart?.takeIf { it > this.publicStarted } ?: this.publicStarted,
      publicEnd = rootCampaignTerm?.publicEnd?.takeIf { it < this.publicEnded } ?: this.publicEnded,
    )
  }

  /**
   * Parses on the shared formatter inside a lock, and any exception counts as invalid.
   */
  private fun String.isValidDate(): Boolean {
    // validate only; discard parsed date
    return runCatching { synchronized(dateFormat) { dateFormat.parse(this) } }.isSuccess
  }

  @VisibleForTesting
  internal fun String.toUri(): URI? {
    // An empty string yields null, and malformed URI syntax also yields null instead of throwing.
    if (this.isEmpty()) {
      return null
    }
    return runCatching { URI(this) }.getOrNull()
  }

  @VisibleForTesting
  internal fun String.toCampaignTermId(
    termIds: MutableList<PontaPassBoost.CampaignTermId>,
  ): String? {
    // Returns the same string only when it matches a kept term id.
    val id = PontaPassBoost.CampaignTermId(this).takeIf { termIds.contains(it) } ?: return null
    return id.value
  }
}
