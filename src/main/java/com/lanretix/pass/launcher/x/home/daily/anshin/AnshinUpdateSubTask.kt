/*
 * Builds the daily-contents card for a storage service from configuration data and a remote
 * storage lookup. request runs its checks in a fixed order: enabled flag, API access, then login.
 * It returns null or an error item at the first check that fails, before any network call.
 * Otherwise it fetches storage for the given id and reports the used amount to analytics and
 * segmentation. It then derives a numeric status and maps that status to an icon, a link and, for
 * statuses 4 to 6, a usage indicator.
 */
package com.lanretix.pass.launcher.x.home.daily.anshin

import android.app.Application

import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.home.daily.AnshinContentsItem
import com.lanretix.pass.launcher.x.home.daily.DataOazukariErrorItem
import com.lanretix.pass.launcher.x.home.daily.DataOazukariInfoItem
import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.repository.AnshinStorageRepository
import com.lanretix.smartpass.ui.home.daily.IndicatorInfo
import com.lanretix.smartpass.ui.home.ponta.PontaShelfAnalytics

import javax.inject.Inject

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class AnshinUpdateSubTask @Inject constructor(
    private val application: Application,
    private val storageRepository: AnshinStorageRepository,
    private val reproManager: ReproManager,
    private val pontaShelfAnalytics: PontaShelfAnalytics,
) {
    /**
     * Obtained once per instance from the application and reused on every request call.
     */
    private val analyticsComponent = AnalyticsComponent.getInstance(application)

    suspend fun request(
        data: DailyContents.DataOazukariInfo?,
        dailyContentsId: String,
    ): AnshinContentsItem? {
        // A missing id, or an enable() result that is null or false, yields no card at all rather
        // than an error card.
        if (data?.id == null || data.enable() != true) {
            return null
        }

        // When API access is off, the error card is built from the maintenance settings with
        // status 8. The icon is set only when both the light and dark variants are present.
        if (!data.isApiAccess) {
            val lightIcon = data.maintenance?.lightIcon
            val darkIcon = data.maintenance?.darkIcon
            val maintenanceIcon = if (lightIcon != null && darkIcon != null) {
                ImageUrl(lightIcon, darkIcon)
            } else {
                null
            }
            return DataOazukariErrorItem(
                data.id ?: "",
                data.title ?: "",
                maintenanceIcon,
                data.maintenance?.url,
                8
            )
        }

        // Logged-out users get the error card before any storage request is made.
        if (!AppRepository.isLogin(application)) {
            return DataOazukariErrorItem.fromInfo(data)
        }

        val anshinStorage = when (val anshinStorageResult = storageRepository.getAnshinStorage(dailyContentsId)) {
            is ApiResult.Success -> {
                anshinStorageResult.data
            }

            is ApiResult.Error -> {
                // A failed fetch is reported to analytics and turned into an error card, so
                // callers never see the exception.
                pontaShelfAnalytics.sendApiErrorEvent(
                    "デイリーツール",
                    "/v3/service",
                    anshinStorageResult.exception,
                )
                return DataOazukariErrorItem.fromInfo(data)
            }
        }

        val used = anshinStorage.used
        analyticsComponent.firebaseUserProperty.setDetaoazukariUsedSize(used.toString())
        reproManager.setSegment(used, "detaoazukari_used_size")

        val usedBytes = anshinStorage.usedBytes
        val total = anshinStorage.capacityBytes
        val oazukariStatusInt = data.getStatusInt(application, anshinStorage)
        // An enable value of "2" forces status 8 whatever the computed status is. The computed
        // value is still kept for the link below.
        val status = if (data.enable == "2") {
            8
        } else {
            oazukariStatusInt
        }
        val remainCapacity = (total - usedBytes).toString()
        val isOazukarySelected =
            status in 4..6
        // Segment and remaining-capacity properties are sent only for statuses 4 to 6, the same
        // range that gets an indicator.
        if (isOazukarySelected) {
            reproManager.setSegment(status, "State_UseDataoazukari")
            reproManager.setUserProperty("State_UseDataoazukari_RemainCapacity", remainCapacity)
        }

        // Statuses 1 and 7 share the status1 entry. Status 8 and any unmatched value give no icon,
        // and an entry lacking either variant also gives none.
        val icon = (when (status) {
            1, 7 -> {
                data.status1
            }

            2 -> {
                data.status2
            }

            3 -> {
                data.status3
            }

            4 -> {
                data.status4
            }

            5 -> {
                data.status5
            }

            6 -> {
                data.status6
            }
            else -> {
                null
            }
        })?.let {
            val lightIcon = it.lightIcon
            val darkIcon = it.darkIcon
            if (lightIcon != null && darkIcon != null) {
                ImageUrl(lightIcon, darkIcon)
            } else {
                null
            }
        }

        // Example: 5 GiB used of 20 GiB gives 5.0 (used GiB to one decimal), 20 (total GiB
        // rounded), 25.0 (percent used). A zero total yields 0f, 0 and 100f, and avoids dividing
        // by zero.
        val indicatorInfo: IndicatorInfo? = if (isOazukarySelected) {
            val storageUsed = usedBytes
            val storageTotal = total
            val storageMin = min(storageUsed, storageTotal)
            val storageTotalGB = if (storageMin == 0L) 0f else (storageMin / 1024.0 / 1024.0 / 1024.0 * 10).roundToInt() / 10f
            val storageRemainGB = if (storageTotal == 0L) 0 else (storageTotal / 1024.0 / 1024.0 / 1024.0).roundToInt()
            val storageRemainP = max(
                0f,
                if (storageTotal != 0L) storageUsed * 100f / storageTotal else 100f
            )
            // The last argument is true only when the status is exactly 4.
            IndicatorInfo(
                storageTotalGB,
                storageRemainGB,
                storageRemainP,
                status == 4
            )
        } else null

        // The link follows the status before the enable override
        val url = (when (oazukariStatusInt) {
            1, 7 -> {
                data.status1
            }

            2 -> {
                data.status2
            }

            3 -> {
                data.status3
            }

            4 -> {
                data.status4
            }

            5 -> {
                data.status5
            }

            6 -> {
                data.status6
            }
            else -> {
                null
            }
        })?.url

        // Status holds the possibly overridden value, while url comes from the computed one. So
        // with enable "2" the card shows status 8 but still links by the computed status.
        return DataOazukariInfoItem(
            data,
            icon,
            indicatorInfo,
            status,
            url,
            remainCapacity
        )
    }
}
