/*
 * Backs a web view screen with LiveData streams that the screen observes, and is driven by the
 * URLs the screen reports. At creation it loads web settings and weekly chance data in parallel
 * and moves settingsStates from Loading to Loaded once both finish. Each reported URL decides
 * whether the floating Ponta widget shows and whether couponComponent wants the coupon button
 * shown. The wallet methods rebuild the cached pontaUiState before posting it, and
 * requestOpenPonta uses it to choose a page load, a card-open event or a login event.
 */
package com.lanretix.pass.launcher.activity

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.abtesting.MyPageWeatherNaviPanelAbTestManager
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.WebSettingsRepository
import com.lanretix.smartpass.repository.WeeklyChanceRepository
import com.lanretix.smartpass.ui.home.ponta.PontaDataSet
import com.lanretix.smartpass.ui.home.ponta.PontaDataSet.PontaUiState
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.wallet.WalletManager
import com.lanretix.smartpass.weeklychance.UrlMatchWithMonthlyCampaignResult
import com.lanretix.smartpass.weeklychance.WeeklyChanceManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

@HiltViewModel
class WebViewViewModel @Inject internal constructor(
    private val appPreferences: AppPreferences,
    private val walletManager: WalletManager,
    private val loginManager: LoginManager,
    private val couponComponent: CouponComponent,
    private val cookieManager: AppCookieManager,
    internal val webSettingsRepository: WebSettingsRepository,
    internal val weeklyChanceManager: WeeklyChanceManager,
    private val weeklyChanceRepository: WeeklyChanceRepository,
    private val abTestManager: MyPageWeatherNaviPanelAbTestManager,
) : ViewModel() {

    /**
     * Starts as null, so observers must ignore null until the first event is posted.
     */
    private val _uiEvents = MutableLiveData<UiEvent?>(null)
    internal val uiEvents: LiveData<UiEvent?> get() = _uiEvents

    /**
     * Cached wallet state that only updatePontaUiState replaces. While its wallet.isShowShelf is
     * true, checkNeedShowFloatingActionButton reuses it without refetching.
     */
    private var pontaUiState = PontaUiState()

    internal val fabEventData = MutableLiveData<UiEventFloatingActionButton?>(null)
    internal val fabEvents: LiveData<UiEventFloatingActionButton?> get() = fabEventData

    private val _settingsStates = MutableLiveData<WebSettingsAndWeeklyChanceState?>(null)
    internal val settingsStates: LiveData<WebSettingsAndWeeklyChanceState?> get() = _settingsStates

    /**
     * Starts at NoMatch so observers get a value before any URL has been matched.
     */
    private val _stampRallyInfo = MutableLiveData<UrlMatchWithMonthlyCampaignResult>(UrlMatchWithMonthlyCampaignResult.NoMatch)
    internal val stampRallyInfo: LiveData<UrlMatchWithMonthlyCampaignResult> get() = _stampRallyInfo

    init {
        viewModelScope.launch {
            // Both async blocks run at the same time, and awaitAll waits for both. If either
            // throws, awaitAll rethrows and the state stays at Loading.
            _settingsStates.value = WebSettingsAndWeeklyChanceState.Loading

            val deferredSettings = async { webSettingsRepository.fetchWebSettings() }
            val deferredWeeklyChance = async {
                // Users who are not premium get their weekly chance cache cleared instead of
                // fetched.
                if (isPontaPassPremium()) {
                    weeklyChanceRepository.fetchWeeklyChance()
                } else {
                    weeklyChanceRepository.clearCache()
                }
            }

            listOf(deferredSettings, deferredWeeklyChance).awaitAll()

            _settingsStates.value = WebSettingsAndWeeklyChanceState.Loaded
        }
    }

    private var isPontaUrl = false
    private var updateWalletJob: Job? = null

    private suspend fun isPontaPassPremium(): Boolean {
        // Premium needs AppRepository to report premium and the wallet not to be in the legal
        // state.
        return AppRepository.isPremium() && !walletManager.isLegal()
    }

    private suspend fun updatePontaUiState() {
        val isLoggedIn = loginManager.isLoggedIn()

        // A null result from getVtkt counts as NotLogin and skips the wallet inquiry call.
        val walletResult = if (cookieManager.getVtkt() == null) {
            WalletInquiryResult.NotLogin
        } else {
            walletManager.getWalletInquiry(shelfName = "")
        }

        // When loginManager reports logged out, the shelf is hidden whatever walletResult holds.
        pontaUiState = if (isLoggedIn.not()) {
            PontaUiState(
                wallet = PontaUiState.Wallet(
                    isShowShelf = false,
                    isAuIdLoggedIn = true
                )
            )
        } else {
            // Every result shows the shelf. Legal sets isAuIdLoggedIn to false, Success copies
            // pontaLink into it, and the other results set it to true.
            when (walletResult) {
                is WalletInquiryResult.CannotUsePoint,
                is WalletInquiryResult.Invalid -> PontaUiState(
                    wallet = PontaUiState.Wallet(
                        isShowShelf = true,
                        isAuIdLoggedIn = true,
                        walletResult = walletResult
                    )
                )

                is WalletInquiryResult.Legal -> PontaUiState(
                    wallet = PontaUiState.Wallet(
                        isShowShelf = true,
                        isAuIdLoggedIn = false,
                        walletResult = walletResult
                    )
                )

                is WalletInquiryResult.NotLogin -> PontaUiState(
                    wallet = PontaUiState.Wallet(
                        isShowShelf = true,
                        isAuIdLoggedIn = true,
                        walletResult = walletResult
                    )
                )

                is WalletInquiryResult.Success -> PontaUiState(
                    wallet = PontaUiState.Wallet(
                        isShowShelf = true,
                        isAuIdLoggedIn = walletResult.pontaLink,
                        pontaPoint = walletResult.pontaPoint,
                        walletResult = walletResult
                    )
                )
            }
        }
    }

    internal fun checkNeedShowFloatingActionButton(url: String?) {
        // The host must match exactly. A null URL, or one with no host, gives false.
        isPontaUrl = url?.let { Uri.parse(it) }?.host == "member.rewards.example"

        if (isPontaUrl) {
            // A visible shelf is posted at once. Otherwise updateWallet posts the state after it
            // refreshes.
            if (pontaUiState.wallet.isShowShelf) {
                _uiEvents.postValue(UiEvent.PontaFloat(true, pontaUiState))
            } else {
                updateWallet()
            }
        } else {
            _uiEvents.postValue(UiEvent.PontaFloat(false, pontaUiState))
        }

        // The Ponta event has already been posted at this point, so only the coupon check is
        // skipped for a null URL or a logged-out user.
        if (url == null || loginManager.isLoggedOut()) {
            return
        }

        viewModelScope.launch {
            val needShowFloatingActionButton = couponComponent.checkNeedShowFloatingActionButton(
                url = url
            )
            fabEventData.value = UiEventFloatingActionButton.UpdateUrl(
                isShow = needShowFloatingActionButton,
                targetUrl = url
            )
        }
    }

    fun openPontaPage() {
        // Reads walletManager.inquiryResult, not pontaUiState. Legal and unlinked Success results
        // open the connect page, a linked Success opens the URL from PontaDataSet, and any other
        // result posts nothing.
        val targetUrl = when (val result = walletManager.inquiryResult) {
            is WalletInquiryResult.Legal -> {
                "https://www.loyalty-hub.example/connect?medid=smps&srcid=android_app&serial=0809&HideSkipLink=true"
            }
            is WalletInquiryResult.Success -> {
                if (result.pontaLink) {
                    PontaDataSet.getPontaPointBarValue(appPreferences)
                } else {
                    "https://www.loyalty-hub.example/connect?medid=smps&srcid=android_app&serial=0809&HideSkipLink=true"
                }
            }
            else -> null
        }
        targetUrl?.let {
            _uiEvents.postValue(UiEvent.LoadUrl(targetUrl))
        }
    }

    fun handlePanelUrl(url: String) {
        // The Weather prefixes are checked first, so a URL that matches both lists counts as
        // Weather. A URL that matches neither list returns here.
        val functionType = when {
            abTestManager.panelItemIds.any { url.startsWith(it) } -> MyPageUsageReport.Panel.FunctionType.Weather
            abTestManager.panelExcludedIds.any{ url.startsWith(it) } -> MyPageUsageReport.Panel.FunctionType.Navi
            else -> null
        } ?: return

        val event = listOf(
            MyPageUsageReport.Panel.FunctionType.Weather,
            MyPageUsageReport.Panel.FunctionType.Navi,
        )
        abTestManager.run {
            // The tap is logged only when variantChanged is set. The clearing below needs only
            // isEnabled.
            if (variantChanged && event.contains(functionType) && isEnabled()) {
                eventLogger.logEvent(FirebaseAnalyticsCustomEvent.AbTestTap) { functionType }
            }
            if (event.contains(functionType) && isEnabled()) {
                // Weather clears the session and Navi clears the wallet cache.
                when (functionType) {
                    MyPageUsageReport.Panel.FunctionType.Weather -> {
                        appPreferences.clearSession()
                    }
                    MyPageUsageReport.Panel.FunctionType.Navi -> {
                        appPreferences.clearWalletCache()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun updateWallet() {
        // Cancelling the previous job leaves the latest refresh as the only one that can post, so
        // an older, slower inquiry cannot overwrite newer state.
        updateWalletJob?.cancel()
        updateWalletJob = null
        updateWalletJob = viewModelScope.launch {
            updatePontaUiState()
            // isPontaUrl is read when the refresh finishes. If the page changed meanwhile, the
            // show flag follows the latest URL.
            _uiEvents.postValue(UiEvent.PontaFloat(isPontaUrl, pontaUiState))
        }
    }

    internal fun loadWeeklyChanceStampRallyInfo(url: String) {
        // Each call starts its own coroutine, so with several calls in flight the last to finish
        // sets the value.
        viewModelScope.launch {
            _stampRallyInfo.value = weeklyChanceManager.matchUrlWithMonthlyCampaign(url)
        }
    }

    fun requestOpenPonta() {
        viewModelScope.launch {
            // Refreshes first, so the checks below use current login and wallet data.
            updatePontaUiState()
            val wallet = pontaUiState.wallet
            if (wallet.isLinkedPonta.not()) {
                // Unlinked wallets are sent to a page load, and no fab event is emitted.
                openPontaPage()
                return@launch
            }
            // For example, a Success result with pontaLink true yields OpenCard, and with
            // pontaLink false it yields OpenLogin.
            fabEventData.value = if (wallet.isAuIdLoggedIn) {
                UiEventFloatingActionButton.OpenCard
            } else {
                UiEventFloatingActionButton.OpenLogin
            }
        }
    }

    /**
     * One-shot events for the screen: LoadUrl asks it to load a page, and PontaFloat carries the
     * show flag with the state to render.
     */
    sealed class UiEvent {
        data class LoadUrl(val url: String) : UiEvent()
        data class PontaFloat(
            val isShow: Boolean,
            val uiState: PontaUiState,
        ) : UiEvent()
    }

    /**
     * Events for the floating buttons. UpdateUrl pairs the coupon check result with the URL it was
     * computed for.
     */
    sealed class UiEventFloatingActionButton {
        data class UpdateUrl(
            val isShow: Boolean,
            val targetUrl: String,
        ) : UiEventFloatingActionButton()

        data object RequestHide : UiEventFloatingActionButton()
        data object OpenCard : UiEventFloatingActionButton()
        data object OpenLogin : UiEventFloatingActionButton()
    }
}
