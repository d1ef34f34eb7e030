package com.lanretix.smartpass.ui.mypage

import android.app.Application
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.x.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.R
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.GetServiceEligibleUserInfo
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.core.model.MyPageUsageReport.ColorCode
import com.lanretix.smartpass.core.model.MyPageUsageReport.MemberStatus
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.AnshinStorageRepository
import com.lanretix.smartpass.repository.FavoriteRepository
import com.lanretix.smartpass.repository.FlamingoRepository
import com.lanretix.smartpass.repository.MyPageRepository
import com.lanretix.smartpass.repository.PontaPassBoostRepository
import com.lanretix.smartpass.repository.RepairRepository
import com.lanretix.smartpass.repository.RobinRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

@HiltViewModel
class TabMyPageViewModel @Inject constructor(
    private val application: Application,
    private val anshinStorageRepository: AnshinStorageRepository,
    private val appPrefs: AppPreferences,
    private val cookieManager: AppCookieManager,
    private val favoriteRepository: FavoriteRepository,
    private val flamingoRepository: FlamingoRepository,
    private val myPageRepository: MyPageRepository,
    private val pontaPassBoostRepository: PontaPassBoostRepository,
    private val repairRepository: RepairRepository,
    private val reproManager: ReproManager,
    private val robinRepository: RobinRepository,
    private val timeRepository: TimeRepository,
    private val walletManager: WalletManager,
) : ViewModel() {

    private var loadJob: Job? = null

    private val analyticsComponent = AnalyticsComponent.getInstance(application)

    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    private val _memberCardState = MutableStateFlow<MemberCardUiState>(MemberCardUiState.Initial)
    val memberCardState = _memberCardState.asStateFlow()

    private val _usageState = MutableStateFlow<UsageUiState>(UsageUiState.Initial)
    val usageState = _usageState.asStateFlow()

    private val _menuState = MutableStateFlow<MenuUiState>(MenuUiState.Initial)
    val menuState = _menuState.asStateFlow()

    private val _events = MutableStateFlow(emptyList<UiEvent>())
    val events = _events.asStateFlow()

    fun load(forceRefresh: Boolean) {
        // Cancelling the previous load stops its final isRefreshing = false from landing while
        // this load is still running.
        loadJob?.cancel()
        loadJob = null
        _uiState.value = _uiState.value.copy(isRefreshing = forceRefresh)
        loadJob = viewModelScope.launch {
            // The status is read once per load, and premium is checked first, so it wins when both
            // flags are set.
            val memberStatus = when {
                AppRepository.isPremium -> MemberStatus.PontaPass
                AppRepository.isSmartpass -> MemberStatus.PontaPassLight
                else -> MemberStatus.NonMember
            }
            // The three sections load at the same time. isRefreshing is cleared only after all
            // three have finished.
            listOf(
                viewModelScope.launch { loadMemberCard(memberStatus, forceRefresh) },
                viewModelScope.launch { loadUsage(memberStatus, forceRefresh) },
                viewModelScope.launch { loadMenu(memberStatus, forceRefresh) },
            ).joinAll()
            _uiState.value = _uiState.value.copy(isRefreshing = false)
        }
    }

    fun showWebView(url: String) {
        // Each call appends; this class never removes events from the list.
        _events.update { it + UiEvent.ShowWebView(url) }
    }

    private suspend fun loadMemberCard(
        memberStatus: MemberStatus,
        forceRefresh: Boolean
    ) {
        if (memberStatus != MemberStatus.NonMember) {
            _memberCardState.value = MemberCardUiState.Loading(memberStatus)
            val pointResult = appPrefs.lastPointShownDate.first().let {
                // Unless a refresh is forced, a cached balance is used when the wallet reports one
                // for the last shown date. Without a token nothing is fetched and the result is
                // Success(null): the card then has no point but still marks points as displayed.
                if (!forceRefresh && walletManager.isPointAvailable(it)) {
                    ApiResult.Success(walletManager.loadBalance(it.atZone(ZoneId.systemDefault())))
                } else if (appPrefs.rakutenToken.first() != null) {
                    walletManager.fetchBalance(it.atZone(ZoneId.systemDefault()))
                } else {
                    ApiResult.Success(null)
                }
            }
            // An error and a missing balance give the same card: point null, isPointDisplayed
            // true.
            _memberCardState.value = MemberCardUiState.Success(
                memberStatus = memberStatus,
                memberCard = MemberCard(
                    isLinkedPonta = memberStatus == MemberStatus.PontaPassLight,
                    point = when (pointResult) {
                        is ApiResult.Success -> pointResult.data?.amount?.value
                        is ApiResult.Error -> null
                    },
                    isPointDisplayed = when (pointResult) {
                        is ApiResult.Success -> pointResult.data?.isDisplayed ?: true
                        is ApiResult.Error -> true
                    },
                ),
            )
        } else {
            _memberCardState.value = MemberCardUiState.Initial
        }
    }

    private suspend fun loadUsage(
        memberStatus: MemberStatus,
        forceRefresh: Boolean
    ) {
        _usageState.value = UsageUiState.Loading
        // When the user is not logged in, no report is requested and the usage section shows
        // Error.
        val usageReport = if (appPrefs.isLoggedIn.first()) {
            getMyPageUsageReport(forceRefresh)
        } else {
            null
        }
        _usageState.value = when {
            usageReport == null -> UsageUiState.Error
            else -> UsageUiState.Success(
                isTablet = AppRepository.isTablet,
                memberStatus = memberStatus,
                bubble = MyPageUsageReport.Bubble(
                    ponta = usageReport.bubble.ponta,
                    message = usageReport.bubble.message,
                ).let {
                    Bubble(
                        text = it.message ?: booleanArrayOf(it.ponta).let {
                            application.getString(R.string.my_page_bubble, *it.toTypedArray())
                        },
                        pontaIconId = when {
                            // Members always get the neutral balloon. Only non-members get the ok
                            // or ng balloon chosen by the ponta flag.
                            memberStatus != MemberStatus.NonMember -> R.drawable.bg_usage_ponta_balloon
                            it.ponta -> R.drawable.bg_usage_ponta_ok_balloon
                            else -> R.drawable.bg_usage_ponta_ng_balloon
                        },
                    )
                },
                gauges = usageReport.gauges.map {
                    Gauge(
                        gaugeId = it.gaugeId,
                        panelGroupId = it.functionId,
                        titleColor = it.titleColor,
                        disableTitleColor = it.disableTitleColor,
                        iconUrl = it.iconUrl,
                        disableIconUrl = it.disableIconUrl,
                        gaugeForeColor = it.gaugeForeColor,
                        gaugeBackColor = it.gaugeBackColor,
                        gaugeBackBoundsColor = it.gaugeBackBoundsColor,
                        title = it.title,
                        value = it.value.coerceIn(0, 999),
                        max = it.max,
                        enabled = it.isAvailable,
                    )
                },
                panelGroups = usageReport.panelGroups.map { panelGroup ->
                    PanelGroup(
                        panelGroupId = panelGroup.panelGroupId,
                        panelGroupTitle = panelGroup.panelGroupTitle,
                        panels = panelGroup.panels.mapNotNull { panel ->
                            when (panel.functionType) {
                                // Each builder returns null when the panel has no content for the
                                // chosen state. mapNotNull then drops that panel, just like an
                                // unknown function type.
                                MyPageUsageReport.Panel.FunctionType.FavoriteCoupon -> {
                                    getFavoriteCouponPanel(
                                        memberStatus = memberStatus,
                                        panelGroup = panelGroup,
                                        panel = panel,
                                    )
                                }
                                MyPageUsageReport.Panel.FunctionType.VirusBlock -> {
                                    getVirusBlockPanel(
                                        memberStatus = memberStatus,
                                        panelGroup = panelGroup,
                                        panel = panel,
                                    )
                                }
                                MyPageUsageReport.Panel.FunctionType.RepairSupport -> {
                                    getRepairSupportPanel(
                                        memberStatus = memberStatus,
                                        panelGroup = panelGroup,
                                        panel = panel,
                                    )
                                }
                                MyPageUsageReport.Panel.FunctionType.PontaPassBoost -> {
                                    getPontaPassBoostPanel(
                                        memberStatus = memberStatus,
                                        panelGroup = panelGroup,
                                        panel = panel,
                                        forceRefresh = forceRefresh,
                                    )
                                }
                                MyPageUsageReport.Panel.FunctionType.DataBackup -> {
                                    getDataBackupPanel(
                                        memberStatus = memberStatus,
                                        panelGroup = panelGroup,
                                        panel = panel,
                                    )
                                }
                                else -> null
                            }
                        },
                    )
                },
            )
        }
    }

    private suspend fun loadMenu(
        memberStatus: MemberStatus,
        forceRefresh: Boolean
    ) {
        _menuState.value = MenuUiState.Loading
        // A failed menu fetch still ends in Success with an empty menu, so this section never
        // shows an error state.
        _menuState.value = when (val response = myPageRepository.fetchMenu(memberStatus, forceRefresh)) {
            is ApiResult.Success -> MenuUiState.Success(response.data)
            is ApiResult.Error -> MenuUiState.Success(emptyList())
        }
    }

    private suspend fun getMyPageUsageReport(forceRefresh: Boolean): MyPageUsageReport? {
        // Both bounds are inclusive and a missing bound is open. With minVersion "2.0" and
        // maxVersion "2.5", app version "2.3" keeps the panel and "2.6" drops it. An error returns
        // null, which loadUsage shows as UsageUiState.Error.
        when (val response = myPageRepository.fetchUsageReport(forceRefresh)) {
            is ApiResult.Success -> {
                // Keep only the panels whose version range contains the running app version
                return response.data.copy(
                    panelGroups = response.data.panelGroups.map { panelGroup ->
                        panelGroup.copy(
                            panels = panelGroup.panels.filter { panel ->
                                val current = AppRepository.versionName
                                (panel.minVersion?.let { current.isVersionAtLeast(it) } ?: true) &&
                                        (panel.maxVersion?.let { it.isVersionAtLeast(current) } ?: true)
                            },
                        )
                    },
                )
            }
            is ApiResult.Error -> {
                return null
            }
        }
    }

    private suspend fun getFavoriteCouponPanel(
        memberStatus: MemberStatus,
        panelGroup: MyPageUsageReport.PanelGroup,
        panel: MyPageUsageReport.Panel
    ): Panel? {
        // An ineligible member status fetches nothing and shows the NoUse content marked Excluded.
        // The same pattern opens every panel builder below.
        if (memberStatus !in panel.memberStatuses) {
            return panel.contents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                ?.let { content ->
                    createPanelWithoutDisplayValue(
                        panelGroup = panelGroup,
                        panel = panel,
                        content = content,
                        status = Panel.Status.Excluded,
                    )
                }
        } else {
            when (val response = favoriteRepository.fetchFavorites()) {
                is ApiResult.Success -> {
                    // Analytics get the raw favorite count; only the displayed value is capped.
                    analyticsComponent.firebaseUserProperty.favoriteCouponCount =
                        response.data.size.toString()
                    reproManager.logInt(response.data.size, "favorite_coupon_count")
                    // The cap keeps the display at three digits: 1200 favorites show as "999".
                    val count = minOf(999, response.data.size)
                    val status = when {
                        count > 0 -> Panel.Status.Used
                        else -> Panel.Status.NoUse
                    }
                    return panel.contents.firstOrNull {
                        when (status) {
                            Panel.Status.Used -> it.status == MyPageUsageReport.PanelContent.Status.Used
                            else -> it.status == MyPageUsageReport.PanelContent.Status.NoUse
                        }
                    }?.let { content ->
                        createPanel(
                            panelGroup = panelGroup,
                            panel = panel,
                            content = content,
                            status = status,
                            displayValue = listOf(count.toString()),
                            gaugeValue = count,
                        )
                    }
                }
                is ApiResult.Error -> {
                    // A failed fetch reuses the NoUse content with Error status, no display value
                    // and a zero gauge.
                    return panel.contents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                        ?.let { content ->
                            createPanelWithoutDisplayValue(
                                panelGroup = panelGroup,
                                panel = panel,
                                content = content,
                                status = Panel.Status.Error,
                            )
                        }
                }
            }
        }
    }

    private suspend fun getVirusBlockPanel(
        memberStatus: MemberStatus,
        panelGroup: MyPageUsageReport.PanelGroup,
        panel: MyPageUsageReport.Panel
    ): Panel? {
        if (memberStatus !in panel.memberStatuses) {
            return panel.contents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                ?.let { content ->
                    createPanelWithoutDisplayValue(
                        panelGroup = panelGroup,
                        panel = panel,
                        content = content,
                        status = Panel.Status.Excluded,
                    )
                }
        } else {
            when (val response = robinRepository.fetchVirusBlockUsage()) {
                is ApiResult.Success -> {
                    // When usages is null, the panel is omitted entirely rather than shown as
                    // NoUse.
                    response.data.usages?.let { usages ->
                        val used = if (usages.isNotEmpty()) {
                            "利用中"
                        } else {
                            "未利用"
                        }
                        // The logged flag is one of two fixed strings, chosen by whether usages is
                        // empty.
                        analyticsComponent.firebaseUserProperty.virusBlockUsedFlag = used
                        reproManager.logString("virusblock_used_flag", used)
                        val status = when {
                            usages.isNotEmpty() -> Panel.Status.Used
                            else -> Panel.Status.NoUse
                        }
                        return panel.contents.firstOrNull {
                            when (status) {
                                Panel.Status.Used -> it.status == MyPageUsageReport.PanelContent.Status.Used
                                else -> it.status == MyPageUsageReport.PanelContent.Status.NoUse
                            }
                        }?.let { content ->
                            createPanel(
                                panelGroup = panelGroup,
                                panel = panel,
                                content = content,
                                status = status,
                                displayValue = listOf(application.getString(R.string.usage_virus_block_description)),
                                gaugeValue = when {
                                    // The gauge is binary here: 1 when used, 0 otherwise.
                                    status != Panel.Status.Used -> 0
                                    else -> 1
                                },
                            )
                        }
                    } ?: return null
                }
                is ApiResult.Error -> {
                    return panel.contents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                        ?.let { content ->
                            createPanelWithoutDisplayValue(
                                panelGroup = panelGroup,
                                panel = panel,
                                content = content,
                                status = Panel.Status.Error,
                            )
                        }
                }
            }
        }
    }

    private suspend fun getRepairSupportPanel(
        memberStatus: MemberStatus,
        panelGroup: MyPageUsageReport.PanelGroup,
        panel: MyPageUsageReport.Panel
    ): Panel? {
        if (memberStatus !in panel.memberStatuses) {
            return panel.contents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                ?.let { content ->
                    createPanelWithoutDisplayValue(
                        panelGroup = panelGroup,
                        panel = panel,
                        content = content,
                        status = Panel.Status.Excluded,
                    )
                }
        } else {
            when (val response = repairRepository.fetchServiceEligibleUserInfo()) {
                is ApiResult.Success -> {
                    // This when is exhaustive over the two eligibility states, so adding a state
                    // breaks compilation here until it is mapped.
                    val status = when (response.data.serviceEligibleStatus) {
                        GetServiceEligibleUserInfo.ServiceEligibleStatus.Complete -> Panel.Status.Used
                        GetServiceEligibleUserInfo.ServiceEligibleStatus.Incomplete -> Panel.Status.NoUse
                    }
                    return panel.contents.firstOrNull {
                        when (status) {
                            Panel.Status.Used -> it.status == MyPageUsageReport.PanelContent.Status.Used
                            else -> it.status == MyPageUsageReport.PanelContent.Status.NoUse
                        }
                    }?.let { content ->
                        createPanel(
                            panelGroup = panelGroup,
                            panel = panel,
                            content = content,
                            status = status,
                            displayValue = listOf(application.getString(R.string.usage_repair_support_description)),
                            gaugeValue = when {
                                status != Panel.Status.Used -> 0
                                else -> 1
                            },
                        )
                    }
                }
                is ApiResult.Error -> {
                    return panel.contents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                        ?.let { content ->
                            createPanelWithoutDisplayValue(
                                panelGroup = panelGroup,
                                panel = panel,
                                content = content,
                                status = Panel.Status.Error,
                            )
                        }
                }
            }
        }
    }

    private suspend fun getPontaPassBoostPanel(
        memberStatus: MemberStatus,
        panel: MyPageUsageReport.Panel,
        panelGroup: MyPageUsageReport.PanelGroup,
        forceRefresh: Boolean
    ): Panel? {
        if (memberStatus !in panel.memberStatuses) {
            return panel.contents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                ?.let { content ->
                    createPanelWithoutDisplayValue(
                        panelGroup = panelGroup,
                        panel = panel,
                        content = content,
                        status = Panel.Status.Excluded,
                    )
                }
        } else {
            // Null means the boost data or the entries could not be loaded, or there were no
            // campaigns.
            val entryCount = when (val response = pontaPassBoostRepository.fetchPontaPassBoost(forceRefresh)) {
                is ApiResult.Success -> {
                    getEntryCount(response.data.campaigns)
                }
                is ApiResult.Error -> null
            }
            // With no count, 0 is shown, so an Error panel still uses the NoUse content and shows
            // "0".
            val count = entryCount?.let { minOf(999, it) } ?: 0
            return panel.contents.firstOrNull {
                when {
                    count > 0 -> it.status == MyPageUsageReport.PanelContent.Status.Used
                    else -> it.status == MyPageUsageReport.PanelContent.Status.NoUse
                }
            }?.let { content ->
                createPanel(
                    panelGroup = panelGroup,
                    panel = panel,
                    content = content,
                    status = entryCount?.let {
                        // Status follows the uncapped count; only a null count gives Error.
                        when {
                            it == 0 -> Panel.Status.NoUse
                            else -> Panel.Status.Used
                        }
                    } ?: Panel.Status.Error,
                    displayValue = listOf(count.toString()),
                    gaugeValue = count,
                )
            }
        }
    }

    private suspend fun getDataBackupPanel(
        memberStatus: MemberStatus,
        panelGroup: MyPageUsageReport.PanelGroup,
        panel: MyPageUsageReport.Panel
    ): Panel? {
        if (memberStatus !in panel.memberStatuses) {
            return panel.contents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                ?.let { content ->
                    createPanelWithoutDisplayValue(
                        panelGroup = panelGroup,
                        panel = panel,
                        content = content,
                        status = Panel.Status.Excluded,
                    )
                }
        } else {
            when (val fetchStorageResult = anshinStorageRepository.fetchStorage()) {
                is ApiResult.Success -> {
                    analyticsComponent.firebaseUserProperty.detaoazukariUsedSize =
                        fetchStorageResult.data.usedSize.toString()
                    // Analytics get usedSize as is; the display below is computed from usedBytes.
                    reproManager.logInt(fetchStorageResult.data.usedSize, "detaoazukari_used_size")
                    // Bytes to gigabytes, rounded to one decimal place
                    val usedSize = (fetchStorageResult.data.usedBytes / 1024.0 / 1024.0 / 1024.0)
                        .times(10).roundToInt() / 10f
                    val status = when {
                        // Used is decided by usedBytes, not by the rounded size, so a small backup
                        // can count as used while it still shows as 0.0.
                        fetchStorageResult.data.usedBytes >= 300L -> Panel.Status.Used
                        else -> Panel.Status.NoUse
                    }
                    // The item count is the format argument of the description string shown under
                    // the size.
                    val description = application.getString(
                        R.string.usage_data_backup_description,
                        fetchStorageResult.data.itemCount,
                    )
                    return panel.contents.firstOrNull {
                        when (status) {
                            Panel.Status.Used -> it.status == MyPageUsageReport.PanelContent.Status.Used
                            else -> it.status == MyPageUsageReport.PanelContent.Status.NoUse
                        }
                    }?.let { content ->
                        createPanel(
                            panelGroup = panelGroup,
                            panel = panel,
                            content = content,
                            status = status,
                            displayValue = listOf(usedSize.toString(), description),
                            gaugeValue = when {
                                status != Panel.Status.Used -> 0
                                else -> 1
                            },
                        )
                    }
                }
                is ApiResult.Error -> {
                    return panel.contents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                        ?.let { content ->
                            createPanelWithoutDisplayValue(
                                panelGroup = panelGroup,
                                panel = panel,
                                content = content,
                                status = Panel.Status.Error,
                            )
                        }
                }
            }
        }
    }

    // Counts the consecutive entries, starting from the latest finished campaign
    private suspend fun getEntryCount(
        campaigns: List<PontaPassBoost.Campaign>
    ): Int? {
        // Returns null when there are no campaigns, so the caller shows the panel as Error instead
        // of a zero count. Otherwise it counts only finished campaigns (end time at or before
        // now), newest first, and stops at the first one without an entry. For example, finished
        // campaigns C, B and A (newest first) with entries for C and B give 2, while a missing
        // entry for C gives 0 no matter what follows.
        val campaignIds = campaigns.map { PontaPassBoost.CampaignId(it.campaignId) }.takeIf { it.isNotEmpty() } ?: return null
        // The pattern reads the time zone offset at the end of endAt.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
        val currentTime = timeRepository.currentTimeMillis()
        when (val response = flamingoRepository.fetchEntries(campaignIds)) {
            is ApiResult.Success -> {
                return campaigns.filter {
                    // A campaign whose endAt cannot be parsed is dropped instead of failing the
                    // whole count, so it neither adds to the streak nor breaks it.
                    runCatching { format.parse(it.period.endAt)?.time }.getOrNull()?.let { endAt ->
                        endAt <= currentTime
                    } ?: false
                }.sortedByDescending { it.period.endAt }.fold(PontaPassBoostEntryCount()) { acc, campaign ->
                    when {
                        // Once the streak is broken, every older campaign is passed through
                        // unchanged, so the count stays frozen.
                        !acc.consecutiveEntry -> acc
                        PontaPassBoost.CampaignId(campaign.campaignId) in response.data -> acc.copy(
                            count = acc.count + 1,
                        )
                        else -> acc.copy(consecutiveEntry = false)
                    }
                }.count
            }
            is ApiResult.Error -> {
                return null
            }
        }
    }

    private fun createPanel(
        panelGroup: MyPageUsageReport.PanelGroup,
        panel: MyPageUsageReport.Panel,
        content: MyPageUsageReport.PanelContent,
        status: Panel.Status,
        displayValue: List<String>,
        gaugeValue: Int
    ) = Panel(
        panelGroupId = panelGroup.panelGroupId,
        panelId = panel.panelId,
        status = status,
        text = content.text,
        subText = content.subText,
        buttonTitle = content.buttonTitle,
        url = content.url,
        functionType = panel.functionType,
        iconUrl = panel.iconUrl,
        displayValue = displayValue,
        gaugeValue = gaugeValue,
    )

    /**
     * Used for Excluded and Error panels: the display value is empty and the gauge is 0.
     */
    private fun createPanelWithoutDisplayValue(
        panelGroup: MyPageUsageReport.PanelGroup,
        panel: MyPageUsageReport.Panel,
        content: MyPageUsageReport.PanelContent,
        status: Panel.Status
    ) = createPanel(
        panelGroup = panelGroup,
        panel = panel,
        content = content,
        status = status,
        displayValue = emptyList(),
        gaugeValue = 0,
    )

    // Compares dotted version strings part by part; missing or non-numeric parts count as 0
    private fun String.isVersionAtLeast(version: String): Boolean {
        val v1 = this.split(".")
        val v2 = version.split(".")
        // Only this string's parts are walked, so extra parts in the other string are ignored:
        // "1.2" counts as at least "1.2.5". Parts compare as numbers, not text, so "1.10" is at
        // least "1.9".
        v1.forEachIndexed { i, part ->
            val num1 = part.toIntOrNull() ?: 0
            val num2 = v2.getOrNull(i)?.toIntOrNull() ?: 0
            if (num1 > num2) return true
            if (num1 < num2) return false
        }
        // Equal versions count as at least each other, which makes both bounds inclusive.
        return true
    }

    /**
     * isRefreshing is true only while a forced load is running.
     */
    data class UiState(
        val isRefreshing: Boolean = false,
        val scrollToTop: Boolean = false,
    )

    /**
     * Non-members stay Initial, so no member card is shown for them.
     */
    sealed interface MemberCardUiState {
        data object Initial : MemberCardUiState

        data class Loading(val memberStatus: MemberStatus) : MemberCardUiState

        /**
         * A Success card always carries the status it was loaded for.
         */
        data class Success(
            val memberStatus: MemberStatus,
            val memberCard: MemberCard,
        ) : MemberCardUiState
    }

    data class MemberCard(
        val isLinkedPonta: Boolean = false,
        val point: Int? = null,
        val isPointDisplayed: Boolean = true,
    )

    sealed interface UsageUiState {
        data object Initial : UsageUiState

        /**
         * Loading is set at the start of every load, forced or not.
         */
        data object Loading : UsageUiState

        /**
         * Covers both a logged-out user and a failed report fetch.
         */
        data object Error : UsageUiState

        data class Success(
            val isTablet: Boolean,
            val memberStatus: MemberStatus,
            val bubble: Bubble,
            val gauges: List<Gauge>,
            val panelGroups: List<PanelGroup>,
        ) : UsageUiState
    }

    data class Bubble(
        @DrawableRes val pontaIconId: Int,
        val text: String,
    )

    data class Gauge(
        val gaugeId: Int,
        val panelGroupId: Int,
        val titleColor: ColorCode,
        val disableTitleColor: ColorCode,
        val iconUrl: ImageUrl,
        val disableIconUrl: ImageUrl,
        val gaugeForeColor: ColorCode,
        val gaugeBackColor: ColorCode,
        val gaugeBackBoundsColor: ColorCode,
        val title: String,
        val value: Int,
        val max: Int,
        val enabled: Boolean,
    )

    data class PanelGroup(
        val panelGroupId: Int,
        val panelGroupTitle: String,
        val panels: List<Panel>,
    )

    /**
     * panelGroupId and panelId are copied from the report, and functionType comes from the source
     * panel.
     */
    data class Panel(
        val panelGroupId: Int,
        val panelId: Int,
        val status: Status,
        val text: String?,
        val subText: String?,
        val buttonTitle: String?,
        val url: String?,
        val functionType: MyPageUsageReport.Panel.FunctionType,
        val iconUrl: ImageUrl,
        val displayValue: List<String> = emptyList(),
        val gaugeValue: Int,
    ) {
        /**
         * Excluded means the member status is not among the panel's statuses. Error means a fetch
         * failed. NoUse and Used come from the fetched data.
         */
        enum class Status {
            NoUse,
            Used,
            Error,
            Excluded,
        }
    }

    /**
     * Fold accumulator for getEntryCount. consecutiveEntry turns false at the first missed
     * campaign, and count only grows while it is true.
     */
    data class PontaPassBoostEntryCount(
        val consecutiveEntry: Boolean = true,
        val count: Int = 0,
    )

    sealed interface MenuUiState {
        data object Initial : MenuUiState

        data object Loading : MenuUiState

        data class Success(
            val menu: List<MenuCategory>,
            val expandIds: List<ParentMenuItem.MenuId>,
        ) : MenuUiState {
            /**
             * Builds a menu with no expanded items, as loadMenu does.
             */
            constructor(menu: List<MenuCategory>) : this(menu, emptyList())
        }
    }

    data class MenuCategory(
        val heading: String,
        val children: List<ParentMenuItem>,
    )

    data class ParentMenuItem(
        val menuId: MenuId,
        val text: String,
        val url: String? = null,
        val children: List<ChildrenMenuItem> = emptyList(),
    ) {
        data class MenuId(
            val categoryId: Int,
            val id: Int,
        )
    }

    data class ChildrenMenuItem(
        val text: String,
        val url: String,
    )

    sealed interface UiEvent {
        data class ShowWebView(val url: String) : UiEvent
    }

    companion object
}
