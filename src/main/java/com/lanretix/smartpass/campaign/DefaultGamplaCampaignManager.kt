/*
 * Reads campaign IDs from the campaign repository, forwards ID lists to the sync repository, and
 * publishes other campaign IDs as user properties to both Firebase Analytics and the Repro
 * manager. The Firebase property component is resolved once, at construction, from the
 * application.
 */
package com.lanretix.smartpass.campaign

import android.app.Application
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.repository.FlamingoRepository
import com.lanretix.smartpass.repository.GamplaCampaignRepository
import javax.inject.Inject

class DefaultGamplaCampaignManager @Inject constructor(
    application: Application,
    private val reproManager: ReproManager,
    private val flamingoRepository: FlamingoRepository,
    private val gamplaCampaignRepository: GamplaCampaignRepository
) : GamplaCampaignManager {

    /**
     * Looked up once, when the manager is built, and reused by every later saveOtherGamplaIds
     * call.
     */
    private val firebaseAnalyticsUserProperty: FirebaseAnalyticsUserPropertyComponent =
        AnalyticsComponent.getInstance(application).firebaseUserProperty

    override fun getCampaignIds(): ArrayList<PontaPassBoost.CampaignId>? {
        // A null repository result passes through as null; otherwise each campaign's id is
        // wrapped, keeping the order.
        return gamplaCampaignRepository.getCampaigns()?.mapTo(ArrayList()) {
            PontaPassBoost.CampaignId(it.id)
        }
    }

    /**
     * Sends the given list as the first argument of syncLists and an empty list as the second, and
     * returns syncLists' result unchanged.
     */
    override suspend fun updateCampaignIds(
        list: List<PontaPassBoost.CampaignId>
    ) = flamingoRepository.syncLists(
        list,
        emptyList()
    )

    /**
     * The first ID is never length-checked, and later short IDs can still fit after a long one is
     * skipped. With 10-character IDs a, b, c, d and a 1-character ID e: a,b,c is 32 characters, d
     * would make 43 and is skipped, and e gives 34. An empty list sets nothing.
     */
    override fun saveOtherGamplaIds(entryCampaignIdList: List<PontaPassBoost.CampaignId>) {
        // Joins the IDs with commas, skipping any ID that would make the result longer than 36 characters.
        entryCampaignIdList.map { it.value.toString() }.reduceOrNull { acc, value ->
            ("$acc,$value").takeIf { it.length <= 36 } ?: acc
        }?.let {
            firebaseAnalyticsUserProperty.setOtherGamplaIds(it)
            reproManager.setUserProperty("other_gampla_ids", it)
        }
    }
}
