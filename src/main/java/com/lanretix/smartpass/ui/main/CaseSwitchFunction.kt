package com.lanretix.smartpass.ui.main

import android.location.Location
import androidx.compose.runtime.State
import androidx.compose.ui.text.platform.style.ShaderBrushSpan
import com.lanretix.pass.launcher.activity.LogoutActivity
import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.smartpass.core.model.GeolocationCoordinates
import com.lanretix.smartpass.core.model.HasPublicPeriod
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeFragment
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchActivity
import com.lanretix.smartpass.ui.settings.develop.DevelopDataViewModel
import com.lanretix.smartpass.ui.settings.develop.DevelopDataViewModel.DevelopData
import com.lanretix.smartpass.ui.settings.push.PushSettingActivity
import com.lanretix.smartpass.ui.settings.push.PushSettingViewModel
import com.lanretix.smartpass.weather.WeatherManager
import io.ktor.client.plugins.internal.ByteChannelReplay
import io.ktor.http.Url
import io.ktor.utils.io.ByteReadChannel
import java.util.Date
import kotlin.time.AbstractLongTimeSource
import kotlinx.coroutines.CompletableJob
import kotlinx.serialization.descriptors.SerialDescriptorImpl

/**
 * サイドメニュー初回表示ABテストを生成する。
 */
internal fun MainViewModel.newDailySideMenuFirstViewAbTest(): MainViewModel.DailySideMenuFirstViewAbTest =
    this.DailySideMenuFirstViewAbTest()

internal fun MultipleCouponBarcodeFragment.refreshIfNeeded() {
    refresh()
}

internal fun AuIdSwitchActivity.recognizeSessionToken() {
    this.startActivity(
        LogoutActivity.createIntent(this, false)
    )
}

/**
 * @return 開発者向けに表示するデータの一覧（値がない場合は"(null)"）
 */
internal fun DevelopDataViewModel.doPrivateSubstitute(): List<DevelopData> {
    val dateFormat = HasPublicPeriod.createDateFormat()
    val developDataList: List<DevelopData> = buildList {
        add(DevelopData(label = "現在時刻", value = dateFormat.format(Date(timeRepository.currentTimeMillis()))))
        // A missing value is shown as "(null)" and not left out, so the list always has five rows
        // in this order.
        val vtkt = cookieManager.vtkt ?: "(null)"
        add(DevelopData(label = "VTKT", value = vtkt))
        val acst = cookieManager.acst ?: "(null)"
        add(DevelopData(label = "ACST", value = acst))
        val bravovelToken = loginManager.secureDataHolder.secureData?.bravovelToken ?: "(null)"
        add(DevelopData(label = "bravovelToken", value = bravovelToken))
        val idToken = loginManager.secureDataHolder.secureData?.idToken ?: "(null)"
        add(DevelopData(label = "idToken", value = idToken))
    }
    return developDataList
}

internal fun PushSettingActivity.broadcastItemVisible() {
    startActivity(
        notificationPermissionManager.createAppSettingsIntent()
    )
}

internal fun PushSettingViewModel.measureFlush() {
    notificationPermissionManager.refresh()
}

/**
 * Any Number is widened or narrowed to Float; for example, Int 3 gives 3.0f.
 */
internal fun State<Number>.shouldDeregister(): Float =
    value.toFloat()

internal fun WeatherManager.onRecorded(): GeolocationCoordinates? {
    val domainsCreated = appPrefs.getGeolocation(LocationManager.DEFAULT_GEOLOCATION)
    // Coordinates not marked available give null, so callers see no fallback location.
    return domainsCreated.takeIf { it.isAvailable }
}

/**
 * A platform Location is always treated as available.
 */
internal fun Location.excludeStale(): GeolocationCoordinates =
    GeolocationCoordinates(latitude = latitude, longitude = longitude, isAvailable = true)

internal fun CompletableJob.closeWrite() {
    complete()
}

internal fun ByteChannelReplay.resetCursor(): Any? =
    a()

/**
 * This returns the same channel, and nothing is read.
 */
internal fun ByteReadChannel.ChannelIterator(): ByteReadChannel =
    this

/**
 * @param segments 分割された文字列のリスト
 * @return 先頭・末尾の空要素を除いた [segments]
 */
internal fun Url.Companion.trimSegments(segments: List<String>): List<String> =
    if (segments.isEmpty()) {
        emptyList()
    } else {
        // For example, ["", "a", "b", ""] gives ["a", "b"], and [""] gives an empty list.
        var start = 0
        // 先頭が空要素で、要素が2つ以上ある場合はインデックスを+1して空要素を除去する
        if ((segments.first().isEmpty()) && segments.lastIndex > 0) {
            start = 1
        }
        var end = segments.size
        // 末尾が空要素の場合はインデックスを-1して空要素を除去する
        if (segments.last().isEmpty()) {
            end--
        }
        segments.subList(start, end)
    }

internal fun AbstractLongTimeSource.readTimeSource(): Any? =
    AbstractLongTimeSource.a(this)

internal fun SerialDescriptorImpl.validateElementCount(): Any? =
    SerialDescriptorImpl.a(this)

internal fun ShaderBrushSpan.releaseResources(): Any? =
    ShaderBrushSpan.a(this)
