/*
 * Assigns this device to a daily side menu first view test variant by fetching definitions from
 * the repository, taking the DailySideMenuFirstView entry the filter picks for the current time,
 * and looking up the Firebase remote config string in its variants. init() is where key, variant
 * and cdnUrl are set. On success it calls disable(); on an API error or any unmatched step it
 * resets variant and key and calls enable(). Unlike the home card manager, it has no mutex, change
 * counter or free-trial check.
 */
package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.common.FirebaseRemoteConfig
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.smartpass.abtesting.repository.DailySideMenuFirstViewRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.abtesting.DailySideMenuFirstView
import com.lanretix.smartpass.repository.TimeRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DailySideMenuFirstViewAbTestManager @Inject constructor(
    private val eventLogger: AbTestEventLogger,
    private val timeRepository: TimeRepository,
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val dailySideMenuFirstViewRepository: DailySideMenuFirstViewRepository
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
             * The match is exact and case-sensitive, so unknown strings map to NotTarget.
             */
            fun fromValue(value: String) : Variant {
                return entries.firstOrNull { variant ->
                    variant.value == value
                } ?: NotTarget
            }
        }
    }

    var variant: Variant = Variant.NotTarget
        private set
    var cdnUrl: String = ""
        private set

    /**
     * The variant is set only by init(), so these base hooks are empty.
     */
    override fun setTestVariant(value: String) {
        // no-op
    }
    override fun resetSync() {
        // no-op
    }

    suspend fun init() {
        // Runs only when the base state flow holds false or the manager is enabled; otherwise the
        // call returns without fetching or logging.
        if (!state.value || isEnabled) {
            LogUtil.separator()
            when (val result = dailySideMenuFirstViewRepository.getDailySideMenuFirstView()) {
                is ApiResult.Error -> {
                    // A failed fetch clears variant and key and calls enable(), the same path as
                    // an unmatched variant.
                    variant = Variant.NotTarget
                    key = ""
                    enable()
                }
                is ApiResult.Success -> {
                    val updated =
                        (result.data
                            .findLatestMatching(
                                actualTimeMillis = timeRepository.currentTimeMillis()
                            ) { it is DailySideMenuFirstView } as? DailySideMenuFirstView)?.run {
                                // key is set before the variant is known, and it is cleared again
                                // below if no variant matches.
                                key = testName
                                val variantKey = firebaseRemoteConfig.getString("daily_side_menu_first_view_android")
                                LogUtil.i("remoteConfig=$variantKey")
                                // A missing entry for variantKey, an entry of another type, or a
                                // variantName that maps to NotTarget all yield false.
                                val result = (variants[variantKey] as? DailySideMenuFirstView.Variant)?.run {
                                    val updatedVariant = Variant.fromValue(variantName)
                                    if (updatedVariant != Variant.NotTarget) {
                                        variant = updatedVariant
                                        // cdnUrl stays empty unless functionAvailable is on and
                                        // url is non-empty.
                                        cdnUrl = if (functionAvailable && url.isNotEmpty()) {
                                            "https://cdn.example/content/prd/$url"
                                        } else {
                                            ""
                                        }
                                        true
                                    } else {
                                        false
                                    }
                                } ?: false
                                if (!result) {
                                    variant = Variant.NotTarget
                                    key = ""
                                }
                                result
                            } ?: false
                    // Example: if the remote config value selects an entry whose variantName is
                    // "variant b", variant becomes VariantB and disable() runs. An unknown
                    // variantName maps to NotTarget, so enable() runs instead.
                    if (updated) {
                        disable()
                    } else {
                        variant = Variant.NotTarget
                        key = ""
                        enable()
                    }
                }
            }
            // Logs the final variant after either fetch outcome.
            LogUtil.i("variant=${variant.value}")
        }
    }
}
