/*
 * Defines small extension functions on screens, view models and value types, plus
 * CaseSwitchFunction, which turns a target object and an integer index into a no-argument
 * callback. Invoking the callback casts the target to the type chosen by the index and calls the
 * matching extension. Any returned value is dropped, so only side effects matter, such as starting
 * an activity, loading, refreshing or completing a job. The caller must pair each index with a
 * target of the matching type.
 */
package com.lanretix.smartpass.ui.main

import android.location.Location
import androidx.compose.runtime.State
import com.lanretix.pass.launcher.activity.LogoutActivity
import com.lanretix.smartpass.core.model.GeolocationCoordinates
import com.lanretix.smartpass.core.model.HasPublicPeriod
import androidx.lifecycle.ViewModelProvider
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeFragment
import com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeViewModel
import com.lanretix.smartpass.ui.settings.auid.logout.AuIdSwitchActivity
import com.lanretix.smartpass.ui.settings.develop.DevelopDataViewModel
import com.lanretix.smartpass.ui.settings.develop.DevelopDataViewModel.DevelopData
import com.lanretix.smartpass.ui.settings.push.PushSettingActivity
import com.lanretix.smartpass.ui.settings.push.PushSettingViewModel
import io.ktor.http.Url
import io.ktor.utils.io.ByteReadChannel
import java.util.Date
import kotlinx.coroutines.CompletableJob

/**
 * サイドメニュー初回表示ABテストを生成する。
 */
internal fun MainViewModel.newDailySideMenuFirstViewAbTest(): MainViewModel.DailySideMenuFirstViewAbTest =
    this.DailySideMenuFirstViewAbTest()

/**
 * Reloads the barcode cards unless a load is already running. The fragment's view model is
 * private, so it is reached through the fragment's own ViewModelStore (the same instance its
 * viewModels() delegate holds).
 */
internal fun MultipleCouponBarcodeFragment.refreshIfNeeded() {
    val viewModel = ViewModelProvider(this)[MultipleCouponBarcodeViewModel::class.java]
    val state = viewModel.uiState.value
    // A load already in progress ends the call here, so a second load is not started on top of it;
    // this covers Loading and an error state whose isLoading flag is set.
    if (state is MultipleCouponBarcodeViewModel.UiState.Loading ||
        (state is MultipleCouponBarcodeViewModel.UiState.FetchAPIError && state.isLoading)
    ) {
        return
    }
    // Any other state, including an error state that is not loading, starts a load that is not
    // marked as a pull refresh.
    viewModel.load(isPullRefresh = false)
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
        // The current time comes from timeRepository rather than the system clock and is formatted
        // with HasPublicPeriod.createDateFormat().
        add(DevelopData(title = "現在時刻", message = dateFormat.format(Date(timeRepository.currentTimeMillis()))))
        val vtkt = cookieManager.getVtkt() ?: "(null)"
        add(DevelopData(title = "VTKT", message = vtkt))
        val acst = cookieManager.getAcst() ?: "(null)"
        add(DevelopData(title = "ACST", message = acst))
        // secureData may be null, and in that case both bravovelToken and idToken also fall back
        // to "(null)".
        val bravovelToken = loginManager.secureDataRepository.secureData?.getBravovelToken() ?: "(null)"
        add(DevelopData(title = "bravovelToken", message = bravovelToken))
        val idToken = loginManager.secureDataRepository.secureData?.getIdToken() ?: "(null)"
        add(DevelopData(title = "idToken", message = idToken))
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
 * Any Number is converted to Float; for example, a State holding 3 yields 3.0f.
 */
internal fun State<Number>.shouldDeregister(): Float =
    value.toFloat()

/**
 * Copies only latitude and longitude and always marks the result as available; other Location
 * fields such as accuracy are not carried over.
 */
internal fun Location.excludeStale(): GeolocationCoordinates =
    GeolocationCoordinates(latitude = latitude, longitude = longitude, isAvailable = true)

internal fun CompletableJob.closeWrite() {
    complete()
}

/**
 * Returns the receiver unchanged.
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
        // Example: ["", "a", "b", ""] gives start 1 and end 3, so the result is ["a", "b"].
        var start = 0
        // 先頭が空要素で、要素が2つ以上ある場合はインデックスを+1して空要素を除去する
        if ((segments.first().isEmpty()) && segments.lastIndex > 0) {
            start = 1
        }
        // A lone [""] keeps start 0 because of the lastIndex check, then end drops to 0, giving an
        // empty list; ["", ""] gives start 1 and end 1, which is also empty.
        var end = segments.size
        // 末尾が空要素の場合はインデックスを-1して空要素を除去する
        if (segments.last().isEmpty()) {
            end--
        }
        segments.subList(start, end)
    }

/**
 * 画面ごとの小さな処理を関数として渡すためのクラス. caseIndex で処理を選び, target をその処理の型として扱う
 * (型が合わないと ClassCastException になる).
 */
class CaseSwitchFunction(private val target: Any, private val caseIndex: Int) : () -> Unit {
    override fun invoke() {
        // Indices without a branch, such as 7, 10 or any negative number, match nothing, and the
        // call then does nothing.
        when (caseIndex) {
            0 -> (target as MainViewModel).newDailySideMenuFirstViewAbTest()
            1 -> (target as MultipleCouponBarcodeFragment).refreshIfNeeded()
            2 -> (target as AuIdSwitchActivity).recognizeSessionToken()
            3 -> (target as DevelopDataViewModel).doPrivateSubstitute()
            4 -> (target as PushSettingActivity).broadcastItemVisible()
            5 -> (target as PushSettingViewModel).measureFlush()
            6 -> @Suppress("UNCHECKED_CAST") (target as State<Number>).shouldDeregister()
            8 -> (target as Location).excludeStale()
            9 -> (target as CompletableJob).closeWrite()
            11 -> (target as ByteReadChannel).ChannelIterator()
        }
    }
}
