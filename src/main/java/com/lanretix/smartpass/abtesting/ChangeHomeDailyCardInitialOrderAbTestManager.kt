/*
 * Assigns this device to a home daily card order test variant by fetching card order definitions
 * from the repository, taking the entry the filter picks for the current time, and matching it
 * with a Firebase remote config string. init() runs the fetch and applyOrder under the mutex, then
 * calls disable() when a variant was applied and enable() otherwise. applyOrder keeps variant,
 * key, order and cdnUrl in step, and it bumps refreshCount only when the variant or the order
 * actually changes, so collectors react to real changes. A listener built on this instance is
 * handed to AppPreferences at construction.
 */
package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.abtesting.repository.ChangeHomeDailyCardInitialOrderRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.abtesting.ChangeHomeDailyCardInitialOrder
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.TimeRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChangeHomeDailyCardInitialOrderAbTestManager @Inject constructor(
    internal val appPreferences: AppPreferences,
    private val eventLogger: AbTestEventLogger,
    private val timeRepository: TimeRepository,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val changeHomeDailyCardInitialOrderRepository: ChangeHomeDailyCardInitialOrderRepository
) : AbTestManagerForRemoteConfig() {

    companion object {
        const val defaultIndex = 0
    }

    enum class Variant(val value: String) {
        NotTarget(value = "not target"),
        Baseline(value = "baseline"),
        VariantA(value = "variant a"),
        VariantB(value = "variant b");

        companion object {
            /**
             * The match is exact and case-sensitive, so an unknown string such as "Variant A" maps
             * to NotTarget.
             */
            fun fromValue(value: String) : Variant {
                return entries.firstOrNull { variant ->
                    variant.value == value
                } ?: NotTarget
            }
        }
    }

    // The listener is registered before the remaining properties are initialized.
    init {
        appPreferences.setAbTestSettings(HomeDailyCardOrderListener(this))
    }

    var variant: Variant = Variant.NotTarget
        private set
    var cdnUrl: String = ""
        private set
    var order: ChangeHomeDailyCardInitialOrder = ChangeHomeDailyCardInitialOrder("", "", "", false, false, emptyMap())
        private set
    var orderedCardIds: List<String> = listOf()
        internal set

    /**
     * The user's saved card order, or null when there is none.
     */
    var cachedKeys: List<String>? = null

    /**
     * True once a saved order (even an empty one) was read.
     */
    var initialized: Boolean = false

    var isOrderApplied: Boolean = false

    /**
     * Counts applied changes, because applyOrder increments it only when the variant or the stored
     * order differs from the last applied one.
     */
    private val mutableRefreshCount = MutableStateFlow(0)
    val refreshCount = mutableRefreshCount.asStateFlow()

    /**
     * Internal visibility lets code in the same module write this flow, while outside code sees
     * only the read-only updateCount.
     */
    internal val mutableUpdateCount = MutableStateFlow(0)
    val updateCount = mutableUpdateCount.asStateFlow()

    /**
     * Serializes init() so that overlapping calls cannot interleave the fetch with the state
     * update or count one refresh twice.
     */
    private val mutex = Mutex()

    suspend fun init() {
        mutex.withLock {
            LogUtil.separator()
            if (applyOrder(getChangeHomeDailyCardInitialOrder())) {
                disable()
            } else {
                enable()
            }
            LogUtil.separator()
        }
    }

    /**
     * Returns true when a valid variant is in effect. The order is skipped when it is null, or
     * when it is free-trial-only and isFreeTrial returns false or null; skipping sets NotTarget
     * and clears key and cdnUrl.
     */
    private fun applyOrder(order: ChangeHomeDailyCardInitialOrder?): Boolean {
        if (order == null ||
            (order.isFtOnly && AppRepository.isFreeTrial(timeRepository.currentTimeMillis()) != true)
        ) {
            variant = Variant.NotTarget
            key = ""
            cdnUrl = ""
            return false
        }
        val variantKey = firebaseRemoteConfig.getString("change_home_daily_card_initial_order")
        LogUtil.i("remoteConfig=$variantKey")
        // variantKey selects an entry of order.variants, and a missing entry or an entry of
        // another type makes the block yield false.
        val updated = (order.variants[variantKey] as? ChangeHomeDailyCardInitialOrder.Variant)?.run {
            val updatedVariant = Variant.fromValue(variantName)
            if (updatedVariant != Variant.NotTarget) {
                // Example: the first apply with Baseline moves variant from NotTarget and
                // refreshCount from 0 to 1. A second call with the same order keeps refreshCount
                // at 1 but still returns true. A reset to NotTarget in between makes the next
                // Baseline count again.
                if (updatedVariant != variant || order != this@ChangeHomeDailyCardInitialOrderAbTestManager.order) {
                    variant = updatedVariant
                    this@ChangeHomeDailyCardInitialOrderAbTestManager.order = order
                    key = order.testName
                    // cdnUrl is the fixed CDN prefix plus url only when functionAvailable is on
                    // and url is non-empty; otherwise it is empty.
                    cdnUrl = if (functionAvailable && url.isNotEmpty()) {
                        "https://cdn.example/content/prd/$url"
                    } else {
                        ""
                    }
                    mutableRefreshCount.update {
                        it + 1
                    }
                }
                true
            } else {
                false
            }
        } ?: false
        // The stored order is not cleared here, so a later apply still compares against the last
        // applied order.
        if (!updated) {
            variant = Variant.NotTarget
            key = ""
            cdnUrl = ""
        }
        return updated
    }

    suspend fun getChangeHomeDailyCardInitialOrder(): ChangeHomeDailyCardInitialOrder? {
        val result = changeHomeDailyCardInitialOrderRepository.getChangeHomeDailyCardInitialOrder()
        // An API error yields null, which applyOrder treats as not targeted. A match that is not a
        // ChangeHomeDailyCardInitialOrder also becomes null through the safe cast.
        return when (result) {
            is ApiResult.Error -> null
            is ApiResult.Success -> result.data.findLatestMatching(
                actualTimeMillis = timeRepository.currentTimeMillis()
            ) { it is ChangeHomeDailyCardInitialOrder } as? ChangeHomeDailyCardInitialOrder
        }
    }

    /**
     * The variant comes only from the fetched order and remote config, so these base hooks do
     * nothing.
     */
    override fun setTestVariant(value: String) {
        // no-op
    }

    override fun resetSync() {
        // no-op
    }
}
