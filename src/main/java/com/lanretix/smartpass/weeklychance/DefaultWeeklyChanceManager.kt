/*
 * Resolves a URL against the stored monthly campaign's weekly entry and entry-completed URL
 * patterns. On a match, it builds a copy of the campaign with a stamp type set on every weekly
 * campaign. The stamp step splits campaign ids into current and past using the time repository's
 * clock. It sends both lists to the Flamingo repository's syncLists and treats the returned ids as
 * the entered ones. Separately, a length-capped comma list of ids is written to two analytics user
 * properties.
 */
package com.lanretix.smartpass.weeklychance

import android.app.Application
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HasPublicPeriod
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.WeeklyChance
import com.lanretix.smartpass.repository.FlamingoRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.repository.WeeklyChanceRepository
import javax.inject.Inject

internal class DefaultWeeklyChanceManager @Inject constructor(
    application: Application,
    private val reproManager: ReproManager,
    private val weeklyChanceRepository: WeeklyChanceRepository,
    private val flamingoRepository: FlamingoRepository,
    private val timeRepository: TimeRepository,
) : WeeklyChanceManager {

    /**
     * Read only by saveWeeklyChanceGamplaIds.
     */
    private val firebaseUserProperty =
        AnalyticsComponent.getInstance(application).firebaseUserProperty

    override suspend fun matchUrlWithMonthlyCampaign(url: String): UrlMatchWithMonthlyCampaignResult {
        // A missing monthly campaign yields NoMatch before any network call.
        val monthlyCampaign = weeklyChanceRepository.getMonthlyCampaign()
            ?: return UrlMatchWithMonthlyCampaignResult.NoMatch

        // Weekly campaigns are checked in order and the first match returns. Within one campaign,
        // the entry URL pattern is tried before the completed one. A match is still reported when
        // fetchStampRally yields null, so the carried campaign can be null.
        monthlyCampaign.weeklyCampaigns.forEach { weeklyCampaign ->
            if (url.isRegexMatch(weeklyCampaign.entryUrl)) {
                return UrlMatchWithMonthlyCampaignResult.EntryUrl(
                    monthlyCampaign = fetchStampRally(url, monthlyCampaign),
                )
            } else if (url.isRegexMatch(weeklyCampaign.entryCompletedUrl)) {
                return UrlMatchWithMonthlyCampaignResult.EntryCompletedUrl(
                    monthlyCampaign = fetchStampRally(url, monthlyCampaign),
                )
            }
        }
        return UrlMatchWithMonthlyCampaignResult.NoMatch
    }

    suspend fun fetchStampRally(
        url: String,
        monthlyCampaign: WeeklyChance.MonthlyCampaign,
    ): WeeklyChance.MonthlyCampaign? {
        if (url.isEmpty()) return null
        val (current, past) = partitionCampaignIds(monthlyCampaign)
        val campaignIds = (current + past).toSet()
        // The lists are passed by position to syncLists, whose first and second parameters
        // syncCampaignIds names addIds and deleteIds. An error result turns the whole stamp rally
        // into null.
        return when (val gamplaResponse = flamingoRepository.syncLists(current, past)) {
            is ApiResult.Error -> null
            is ApiResult.Success -> {
                monthlyCampaign.copy(
                    weeklyCampaigns = monthlyCampaign.weeklyCampaigns.map {
                        val campaignId = PontaPassBoost.CampaignId(it.campaignId)
                        // Branch order matters: the response check comes before the current check,
                        // so a started, unended campaign found in the response shows
                        // ENTRY_COMPLETED. A past id missing from the response falls through to
                        // PAST_NOT_ENTRY, and a not-yet-started id is in neither list and becomes
                        // FUTURE.
                        val stampType = when {
                            // 対象exidに含まれないキャンペーンID
                            !campaignIds.contains(campaignId) -> WeeklyChance.StampType.FUTURE
                            // 対象exidに含まれかつエントリー完了しているキャンペーンID
                            gamplaResponse.data.contains(campaignId) -> WeeklyChance.StampType.ENTRY_COMPLETED
                            // 対象exidに含まれかつ未エントリーのキャンペーンID
                            current.contains(campaignId) -> WeeklyChance.StampType.CURRENT
                            else -> WeeklyChance.StampType.PAST_NOT_ENTRY
                        }
                        it.copy(stampType = stampType)
                    },
                ).takeIf {
                    // 4週以上ある場合のみ返す
                    it.weeklyCampaigns.size >= 4
                }
            }
        }
    }

    /**
     * A campaign is past when publicEnded parses to a time before now. Of the rest, it is current
     * when publicStarted parses to a time at or before now. An unparseable end counts as not past,
     * and an unparseable start leaves the campaign out of both lists. Example with now = 1000:
     * ended 900 is past; started 1000 and ended 1100 is current; started 1200 is neither.
     */
    override fun partitionCampaignIds(
        monthlyCampaign: WeeklyChance.MonthlyCampaign,
    ): Pair<List<PontaPassBoost.CampaignId>, List<PontaPassBoost.CampaignId>> {
        val weeklyCampaigns = monthlyCampaign.weeklyCampaigns
        if (weeklyCampaigns.isEmpty()) return emptyList<PontaPassBoost.CampaignId>() to emptyList()

        val now: Long = timeRepository.currentTimeMillis()

        val (pastWeeklyCampaigns, validWeeklyCampaigns) = weeklyCampaigns.partition {
            runCatching {
                HasPublicPeriod.createDateFormat()
                    .parse(it.publicEnded)
                    ?.time
            }.getOrNull()?.let { publicEnded ->
                publicEnded < now
            } ?: false
        }

        val currentWeeklyCampaignIds = validWeeklyCampaigns.filter {
            runCatching {
                HasPublicPeriod.createDateFormat()
                    .parse(it.publicStarted)
                    ?.time
            }.getOrNull()?.let { publicStarted ->
                publicStarted <= now
            } ?: false
        }.map {
            PontaPassBoost.CampaignId(it.campaignId)
        }

        val pastWeeklyCampaignIds = pastWeeklyCampaigns.map {
            PontaPassBoost.CampaignId(it.campaignId)
        }

        return currentWeeklyCampaignIds to pastWeeklyCampaignIds
    }

    override suspend fun syncCampaignIds(
        entryCampaignIds: List<PontaPassBoost.CampaignId>,
        entryCompletedCampaignIds: List<PontaPassBoost.CampaignId>,
    ): ApiResult<List<PontaPassBoost.CampaignId>> = flamingoRepository
        .syncLists(
            addIds = entryCampaignIds,
            deleteIds = entryCompletedCampaignIds,
        )

    override fun saveWeeklyChanceGamplaIds(
        entryCampaignIdList: List<PontaPassBoost.CampaignId>,
    ) {
        // An id is appended only if the joined string stays within 36 characters. A step that
        // would go over keeps the previous text, and later shorter ids may still fit. Example:
        // three 10-digit ids give 32 characters; a fourth would make 43 and is skipped, but a
        // 3-digit id after it reaches exactly 36 and is kept. The first id is never
        // length-checked.
        val values = entryCampaignIdList.map { it.value.toString() }
        // 36文字を超えない範囲でカンマ区切りで連結する
        var results = values.reduceOrNull { acc, s ->
            "$acc,$s".takeIf { it.length <= 36 } ?: acc
        }

        // An empty list reduces to null, so neither property is written.
        if (results != null) {
            firebaseUserProperty.setWeeklyChanceGamplaIds(results)
            reproManager.setUserProperty("weeklychance_gampla_ids", results)
        }
    }
}
