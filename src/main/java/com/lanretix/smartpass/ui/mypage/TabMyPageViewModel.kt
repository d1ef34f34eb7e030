/*
 * Backs the my-page tab: the screen's state lives in separate flows for the top bar, the member
 * card, the usage report and the menu, plus a queue of one-shot events. load cancels any earlier
 * run and works out the member status once from AppRepository. It then runs the card, usage and
 * menu loaders side by side and clears the refresh flag only after all three finish. The get…Panel
 * methods turn one server-described panel into a display Panel, or into null. Each picks Used or
 * NoUse content from another service's answer, or gives an Excluded or Error panel when the status
 * may not use it or the call fails. Menu clicks toggle expansion or queue a ShowWebView event,
 * which stays in events until the screen passes it back to consumeEvent.
 */
package com.lanretix.smartpass.ui.mypage

import android.app.Application
import androidx.annotation.DrawableRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.abtesting.MyPageWeatherNaviPanelAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.GetServiceEligibleUserInfo
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.MyPageUsageReport
import com.lanretix.smartpass.core.model.MyPageUsageReport.ColorCode
import com.lanretix.smartpass.core.model.MyPageMenu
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
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.wallet.WalletManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/**
 * Built by Hilt. Each repository feeds one part of the screen, and context supplies the string
 * resources used in panel texts.
 */
@HiltViewModel
class TabMyPageViewModel @Inject internal constructor(
    internal val context: Application,
    private val anshinStorageRepository: AnshinStorageRepository,
    internal val appPreferences: AppPreferences,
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
    internal val weatherNaviPanelAbTestManager: MyPageWeatherNaviPanelAbTestManager,
) : ViewModel() {

    /**
     * The running load. load cancels it before starting a new one, so only the latest call writes
     * its results.
     */
    private var loadJob: Job? = null

    internal val analyticsComponent = AnalyticsComponent.getInstance(context)

    /**
     * Screen-wide flags. Every write copies the current value, so the other flag is kept.
     */
    internal val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * Starts Initial and stays Initial for non-members. The internal mutable flows can be written
     * from elsewhere in the module, while the screen reads the read-only views.
     */
    internal val mutableMemberCardState = MutableStateFlow<MemberCardUiState>(MemberCardUiState.Initial)
    val memberCardState = mutableMemberCardState.asStateFlow()

    /**
     * Starts Initial. load hands each refresh to loadUsage alongside the card and menu loaders.
     */
    internal val mutableUsageState = MutableStateFlow<UsageUiState>(UsageUiState.Initial)
    val usageState = mutableUsageState.asStateFlow()

    /**
     * Goes Initial, then Loading, then Success. Once it is Success, it also keeps which parent
     * items are expanded.
     */
    internal val mutableMenuState = MutableStateFlow<MenuUiState>(MenuUiState.Initial)
    val menuState = mutableMenuState.asStateFlow()

    /**
     * A queue of pending one-shot events held in a StateFlow, so a screen that subscribes again
     * still sees the events it has not consumed. update makes appending and removing atomic
     * against concurrent writers.
     */
    private val _events = MutableStateFlow(emptyList<UiEvent>())
    val events = _events.asStateFlow()

    /**
     * forceRefresh makes each loader refetch and shows the refresh indicator. With false, the
     * loaders may reuse cached or already shown data.
     */
    fun load(forceRefresh: Boolean) {
        // Cancelling first means a slow earlier load cannot overwrite newer results, or reset
        // isRefreshing after the new load has set it.
        loadJob?.cancel()
        loadJob = null
        mutableUiState.value = mutableUiState.value.copy(isRefreshing = forceRefresh)
        loadJob = viewModelScope.launch {
            // The status is read once here so all three loaders agree. Premium wins over smartpass
            // if both hold.
            val memberStatus = when {
                AppRepository.isPremium() -> MemberStatus.PontaPass
                AppRepository.isSmartpass() -> MemberStatus.PontaPassLight
                else -> MemberStatus.NonMember
            }
            // The three children run concurrently inside loadJob, so cancelling loadJob cancels
            // them too. joinAll waits for every one of them.
            listOf(
                launch { loadMemberCard(memberStatus, forceRefresh) },
                launch { loadUsage(memberStatus, forceRefresh) },
                launch { loadMenu(memberStatus, forceRefresh) },
            ).joinAll()
            // Reached only when all three loaders finish. A cancelled load skips this line and
            // leaves the flag to the next load.
            mutableUiState.value = mutableUiState.value.copy(isRefreshing = false)
        }
    }

    fun showWebView(url: String) {
        // Events are appended, not replaced, so events queued before the screen consumes them are
        // not lost. Two clicks on the same url give two equal events.
        _events.update { it + UiEvent.ShowWebView(url) }
    }

    private suspend fun loadMemberCard(
        memberStatus: MemberStatus,
        forceRefresh: Boolean
    ) {
        if (memberStatus != MemberStatus.NonMember) {
            // Point visibility from a previous Success is carried over, so a reload does not reset
            // it. Before any Success it defaults to shown.
            val shouldShowPoint = when (val it = mutableMemberCardState.value) {
                is MemberCardUiState.Success -> it.memberCard.isPointDisplayed
                else -> true
            }
            // Loading replaces only Initial or Loading. On a refresh the previous card stays
            // visible until the new one arrives.
            if (mutableMemberCardState.value !is MemberCardUiState.Success) {
                mutableMemberCardState.value = MemberCardUiState.Loading(memberStatus)
            }
            // Unless a refresh is forced, an inquiry cached within the last 24 hours is used.
            // Without the login cookie nothing is asked and the card has no point.
            val inquiry = when {
                cookieManager.getVtkt() == null -> WalletInquiryResult.NotLogin
                !forceRefresh -> walletManager.getValidWalletCache() ?: walletManager.getWalletInquiry("")
                else -> walletManager.getWalletInquiry("")
            }
            mutableMemberCardState.value = MemberCardUiState.Success(
                memberStatus = memberStatus,
                memberCard = if (inquiry is WalletInquiryResult.Success) {
                    // For example, a linked total of 1,234,567 becomes 999999. Capping before
                    // toInt also keeps the Long within Int range.
                    MemberCard(
                        isLinkedPonta = inquiry.pontaLink,
                        // The card shows at most six digits.
                        point = if (inquiry.pontaLink) min(999999L, inquiry.totalPoint).toInt() else null,
                        isPointDisplayed = shouldShowPoint,
                    )
                } else {
                    // Any other result, NotLogin included, gives an unlinked card with no point.
                    MemberCard(isLinkedPonta = false, point = null, isPointDisplayed = shouldShowPoint)
                },
            )
        } else {
            // Non-members get no card, and any card built for an earlier status is dropped.
            mutableMemberCardState.value = MemberCardUiState.Initial
        }
    }

    private suspend fun loadMenu(
        memberStatus: MemberStatus,
        forceRefresh: Boolean
    ) {
        // Loading shows only on the first load. A later load keeps the shown menu until the new
        // one replaces it.
        if (mutableMenuState.value is MenuUiState.Initial) mutableMenuState.value = MenuUiState.Loading
        // Without a forced refresh, a shown menu is kept as is, so its expanded items survive.
        if (!forceRefresh && mutableMenuState.value is MenuUiState.Success) return
        val menuPages = when (val result = myPageRepository.getMyPageMenus(forceRefresh)) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> null
        }
        // An API error or no page for this status falls back to the fixed menu below.
        val menuItems = menuPages?.find { it.memberStatus == memberStatus }?.menu
        // The one-argument constructor starts with nothing expanded, so a forced refresh closes
        // every open item.
        mutableMenuState.value = MenuUiState.Success(
            menu = if (menuItems != null) {
                // Ids come from toMenuCategory: the category index and the item index, both
                // counted from 0.
                menuItems.mapIndexed { i, category -> category.toMenuCategory(i) }
            } else {
                // The fallback ids use category 1 with items 1 and 2, and the urls use the app's
                // own smps-app scheme.
                listOf(
                    MenuCategory(
                        heading = "設定",
                        children = listOf(
                            ParentMenuItem(ParentMenuItem.MenuId(1, 1), "設定", "smps-app://settings"),
                            ParentMenuItem(ParentMenuItem.MenuId(1, 2), "ヘルプ", "smps-app://help"),
                        )
                    )
                )
            }
        )
    }

    /** Opens a page of the screen (a menu item or a panel link) in the web view. */
    fun openUrl(url: String) {
        showWebView(url)
    }

    /** A parent item with children opens or closes them; one without opens its page. */
    fun onClickParentMenuItem(item: ParentMenuItem) {
        if (item.children.isNotEmpty()) {
            val state = mutableMenuState.value as? MenuUiState.Success ?: return
            // An id already in expandIds closes, and any other id opens. Before the menu has
            // loaded, the click is ignored.
            setExpanded(item.menuId, item.menuId !in state.expandIds)
        } else {
            // An item with no children and a null or empty url does nothing.
            item.url?.takeIf { it.isNotEmpty() }?.let { openUrl(it) }
        }
    }

    /** Opens or closes a parent menu item's children. */
    fun setExpanded(menuId: ParentMenuItem.MenuId, expanded: Boolean) {
        // Before the menu has loaded there is nothing to expand, so the call is ignored.
        val state = mutableMenuState.value as? MenuUiState.Success ?: return
        // distinct keeps each id at most once, so a single minus on close is enough to remove it.
        mutableMenuState.value = state.copy(
            expandIds = if (expanded) (state.expandIds + menuId).distinct() else state.expandIds - menuId
        )
    }

    /** Asks the screen to scroll back to the top (the tab was selected again). */
    fun scrollToTop() {
        // The flag stays true until something sets it back. The copies made in load keep its
        // value.
        mutableUiState.value = mutableUiState.value.copy(scrollToTop = true)
    }

    /** The screen has handled the last event. */
    fun consumeEvent(event: UiEvent) {
        // Only the first equal event is removed, so if two identical events are queued, one stays.
        _events.update { it - event }
    }

    /**
     * Returns the server's report with out-of-range panels removed, or null on an API error.
     */
    internal suspend fun getMyPageUsageReport(forceRefresh: Boolean): MyPageUsageReport? {
        // Both version bounds are inclusive and a missing bound is open. For example, on app
        // version 5.3.0 a panel limited to 5.2 through 5.3 stays. A group whose panels are all
        // filtered out is still kept, with an empty list.
        when (val response = myPageRepository.fetchMyPageSection("", forceRefresh)) {
            is ApiResult.Success -> {
                // Keep only the panels whose version range contains the running app version
                return response.data.copy(
                    panelGroups = response.data.panelGroups.map { panelGroup ->
                        panelGroup.copy(
                            panels = panelGroup.panels.filter { panel ->
                                val current = AppRepository.versionName
                                (panel.fromVersion?.let { current.isVersionAtLeast(it) } ?: true) &&
                                        (panel.toVersion?.let { it.isVersionAtLeast(current) } ?: true)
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

    /**
     * A status not in usableMemberStatus gets the NoUse content as Excluded, and an API error gets
     * it as Error. Otherwise the favorite count picks the Used or NoUse content. If no content of
     * the needed kind exists, the result is null.
     */
    internal suspend fun getFavoriteCouponPanel(
        memberStatus: MemberStatus,
        panelGroup: MyPageUsageReport.PanelGroup,
        panel: MyPageUsageReport.Panel
    ): Panel? {
        if (memberStatus !in panel.usableMemberStatus) {
            return panel.panelContents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                ?.let { content ->
                    createPanelWithoutDisplayValue(
                        panelGroup = panelGroup,
                        panel = panel,
                        content = content,
                        status = Panel.Status.Excluded,
                    )
                }
        } else {
            when (val response = favoriteRepository.getFavorites()) {
                is ApiResult.Success -> {
                    // Analytics get the full count as text, before the display cap.
                    analyticsComponent.firebaseUserProperty.setFavoriteCouponCount(response.data.size.toString())
                    reproManager.setUserProperty("favorite_coupon_count", response.data.size.toString())
                    // For example, 1,200 favorites are reported as "1200" but shown and gauged as
                    // 999.
                    val count = minOf(999, response.data.size)
                    val status = when {
                        count > 0 -> Panel.Status.Used
                        else -> Panel.Status.NoUse
                    }
                    // The content is chosen by the computed status, so a panel whose server data
                    // lacks a Used content disappears once the count is positive.
                    return panel.panelContents.firstOrNull {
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
                    return panel.panelContents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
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

    internal suspend fun getVirusBlockPanel(
        memberStatus: MemberStatus,
        panelGroup: MyPageUsageReport.PanelGroup,
        panel: MyPageUsageReport.Panel
    ): Panel? {
        if (memberStatus !in panel.usableMemberStatus) {
            // Same Excluded rule as the favorite panel: only the NoUse content is used, with no
            // value shown.
            return panel.panelContents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                ?.let { content ->
                    createPanelWithoutDisplayValue(
                        panelGroup = panelGroup,
                        panel = panel,
                        content = content,
                        status = Panel.Status.Excluded,
                    )
                }
        } else {
            when (val response = robinRepository.fetchRobin()) {
                is ApiResult.Success -> {
                    // A null usage list hides the panel, because the method returns null. An empty
                    // list means not used.
                    response.data.usageList?.let { usages ->
                        val used = if (usages.isNotEmpty()) {
                            "利用中"
                        } else {
                            "未利用"
                        }
                        // The Japanese flag text depends only on whether the list is empty, and is
                        // sent to both analytics sinks.
                        analyticsComponent.firebaseUserProperty.setVirusblockUsedFlag(used)
                        reproManager.setUserProperty("virusblock_used_flag", used)
                        val status = when {
                            usages.isNotEmpty() -> Panel.Status.Used
                            else -> Panel.Status.NoUse
                        }
                        return panel.panelContents.firstOrNull {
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
                                displayValue = listOf(context.getString(R.string.usage_virus_block_description)),
                                gaugeValue = when {
                                    // The gauge is 1 when in use and 0 otherwise. The shown text
                                    // is a fixed description in either case.
                                    status != Panel.Status.Used -> 0
                                    else -> 1
                                },
                            )
                        }
                    } ?: return null
                }
                is ApiResult.Error -> {
                    return panel.panelContents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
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

    internal suspend fun getRepairSupportPanel(
        memberStatus: MemberStatus,
        panelGroup: MyPageUsageReport.PanelGroup,
        panel: MyPageUsageReport.Panel
    ): Panel? {
        // Same Excluded rule as the other builders.
        if (memberStatus !in panel.usableMemberStatus) {
            return panel.panelContents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                ?.let { content ->
                    createPanelWithoutDisplayValue(
                        panelGroup = panelGroup,
                        panel = panel,
                        content = content,
                        status = Panel.Status.Excluded,
                    )
                }
        } else {
            when (val response = repairRepository.fetchRepair(null)) {
                is ApiResult.Success -> {
                    // Exhaustive over both eligibility values: Complete shows as used, Incomplete
                    // as not used.
                    val status = when (response.data.serviceEligibleStatus) {
                        GetServiceEligibleUserInfo.ServiceEligibleStatus.Complete -> Panel.Status.Used
                        GetServiceEligibleUserInfo.ServiceEligibleStatus.Incomplete -> Panel.Status.NoUse
                    }
                    return panel.panelContents.firstOrNull {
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
                            displayValue = listOf(context.getString(R.string.usage_repair_support_description)),
                            gaugeValue = when {
                                status != Panel.Status.Used -> 0
                                else -> 1
                            },
                        )
                    }
                }
                is ApiResult.Error -> {
                    return panel.panelContents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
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

    /**
     * Takes panel before panelGroup, unlike the other builders, so positional callers must keep
     * that order. forceRefresh reaches only the boost status fetch.
     */
    internal suspend fun getPontaPassBoostPanel(
        memberStatus: MemberStatus,
        panel: MyPageUsageReport.Panel,
        panelGroup: MyPageUsageReport.PanelGroup,
        forceRefresh: Boolean
    ): Panel? {
        if (memberStatus !in panel.usableMemberStatus) {
            return panel.panelContents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                ?.let { content ->
                    createPanelWithoutDisplayValue(
                        panelGroup = panelGroup,
                        panel = panel,
                        content = content,
                        status = Panel.Status.Excluded,
                    )
                }
        } else {
            // entryCount is null on an API error, when there are no campaigns, or when the entry
            // sync fails.
            val entryCount = when (val response = pontaPassBoostRepository.fetchBoostStatus(forceRefresh, null)) {
                is ApiResult.Success -> {
                    // getEntryCount can itself give null, which is then treated like an API error.
                    getEntryCount(response.data.campaigns)
                }
                is ApiResult.Error -> null
            }
            // With no count the panel still appears, with the NoUse content and "0" but with Error
            // status.
            val count = entryCount?.let { minOf(999, it) } ?: 0
            return panel.panelContents.firstOrNull {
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
                        // Zero consecutive entries means NoUse, and any positive count means Used.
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

    internal suspend fun getDataBackupPanel(
        memberStatus: MemberStatus,
        panelGroup: MyPageUsageReport.PanelGroup,
        panel: MyPageUsageReport.Panel
    ): Panel? {
        if (memberStatus !in panel.usableMemberStatus) {
            return panel.panelContents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
                ?.let { content ->
                    createPanelWithoutDisplayValue(
                        panelGroup = panelGroup,
                        panel = panel,
                        content = content,
                        status = Panel.Status.Excluded,
                    )
                }
        } else {
            when (val fetchStorageResult = anshinStorageRepository.getAnshinStorage()) {
                is ApiResult.Success -> {
                    analyticsComponent.firebaseUserProperty.setDetaoazukariUsedSize(fetchStorageResult.data.used.toString())
                    // Analytics get the used size as is; the display below is computed from usedBytes.
                    reproManager.setUserProperty("detaoazukari_used_size", fetchStorageResult.data.used.toString())
                    // Bytes to gigabytes, rounded to one decimal place
                    val usedSize = (fetchStorageResult.data.usedBytes / 1024.0 / 1024.0 / 1024.0)
                        .times(10).roundToInt() / 10f
                    // Used needs usedBytes of at least 300; below that the NoUse content is shown,
                    // but the size text is still built. Worked size: 1,610,612,736 usedBytes
                    // divided by 1024 three times is 1.5, times 10 rounds to 15, and dividing by
                    // 10 gives "1.5".
                    val status = when {
                        fetchStorageResult.data.usedBytes >= 300L -> Panel.Status.Used
                        else -> Panel.Status.NoUse
                    }
                    // The capacity is the format argument of the text shown after the size ("/50GB").
                    val description = context.getString(
                        R.string.usage_data_backup_description,
                        fetchStorageResult.data.capacity,
                    )
                    return panel.panelContents.firstOrNull {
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
                                // The gauge is 1 or 0 by status, not scaled to the used size.
                                status != Panel.Status.Used -> 0
                                else -> 1
                            },
                        )
                    }
                }
                is ApiResult.Error -> {
                    return panel.panelContents.firstOrNull { it.status == MyPageUsageReport.PanelContent.Status.NoUse }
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
        // An empty campaign list gives no count at all (null), not zero.
        val campaignIds = campaigns.map { PontaPassBoost.CampaignId(it.id) }.takeIf { it.isNotEmpty() } ?: return null
        // ZZZZZ reads a colon-separated zone offset. The format is created per call, so it is not
        // shared between coroutines.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
        // Now is read once, so every campaign is compared with the same instant.
        val currentTime = timeRepository.currentTimeMillis()
        // The result holds the ids that count as entered. A sync failure gives null.
        when (val response = flamingoRepository.syncLists(campaignIds, emptyList())) {
            is ApiResult.Success -> {
                // Only ended campaigns count. A campaign is dropped if its end fails to parse or
                // lies after now. The rest are ordered by their publicEnd text, in descending
                // order.
                return campaigns.filter {
                    runCatching { format.parse(it.allTerm.publicEnd)?.time }.getOrNull()?.let { endAt ->
                        endAt <= currentTime
                    } ?: false
                }.sortedByDescending { it.allTerm.publicEnd }.fold(PontaPassBoostEntryCount()) { acc, campaign ->
                    when {
                        // Once a campaign without an entry is met, the remaining ones are skipped.
                        // Example: ended campaigns A, B and C from latest, with entries for A and
                        // B only, give 2. If A was missed, the count is 0 whatever came before.
                        !acc.consecutiveEntry -> acc
                        PontaPassBoost.CampaignId(campaign.id) in response.data -> acc.copy(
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

    /**
     * Texts, button and url come from the chosen content; function type and icon come from the
     * panel; the ids come from the group and the panel.
     */
    internal fun createPanel(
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
     * Used for Excluded and Error panels: no values to show and an empty gauge.
     */
    internal fun createPanelWithoutDisplayValue(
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
        // The parts of both strings are walked, so a part missing from either counts as 0:
        // "1.2" is not at least "1.2.5". Parts compare as numbers, not text, so "1.10" is at
        // least "1.9".
        for (i in 0 until maxOf(v1.size, v2.size)) {
            // A suffix makes a part non-numeric, so "2.0-beta" compares as 2.0.
            val num1 = v1.getOrNull(i)?.toIntOrNull() ?: 0
            val num2 = v2.getOrNull(i)?.toIntOrNull() ?: 0
            if (num1 > num2) return true
            if (num1 < num2) return false
        }
        // Equal versions count as at least, which makes both version bounds inclusive.
        return true
    }

    /**
     * Screen flags: the refresh indicator while a forced load runs, and a one-shot request to
     * scroll up.
     */
    data class UiState(
        val isRefreshing: Boolean = false,
        val scrollToTop: Boolean = false,
    )

    /**
     * Member card progress. Loading already carries the member status, and Success carries both
     * the status and the card.
     */
    sealed interface MemberCardUiState {
        data object Initial : MemberCardUiState

        data class Loading(val memberStatus: MemberStatus) : MemberCardUiState

        data class Success(
            val memberStatus: MemberStatus,
            val memberCard: MemberCard,
        ) : MemberCardUiState
    }

    /**
     * point is null whenever the Ponta account is not linked, and at most 999999 otherwise.
     * isPointDisplayed survives reloads.
     */
    data class MemberCard(
        val isLinkedPonta: Boolean = false,
        val point: Int? = null,
        val isPointDisplayed: Boolean = true,
    )

    /**
     * Usage report state. Success holds the bubble, the gauges and the panel groups for one member
     * status.
     */
    sealed interface UsageUiState {
        data object Initial : UsageUiState

        data object Loading : UsageUiState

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

    /**
     * One gauge, with colors and icons for both its enabled and disabled looks. value is measured
     * against max.
     */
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
        val panelGroupColor: ColorCode?,
        val panels: List<Panel>,
    )

    /**
     * Display form of a server panel. displayValue holds the texts to show and is empty for
     * Excluded and Error panels.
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
        val gaugeValue: Int = 0,
    ) {
        /**
         * NoUse and Used follow the service's answer; Error marks a failed call; Excluded marks a
         * member status the panel does not allow.
         */
        enum class Status {
            NoUse,
            Used,
            Error,
            Excluded,
        }
    }

    /**
     * Fold accumulator for getEntryCount. Counting stops for good once consecutiveEntry turns
     * false.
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
             * Used whenever a menu is loaded, so a new menu starts fully collapsed.
             */
            constructor(menu: List<MenuCategory>) : this(menu, emptyList())
        }
    }

    data class MenuCategory(
        val heading: String,
        val children: List<ParentMenuItem>,
    )

    /**
     * A top-level entry. With children it expands in place; otherwise its url opens in the web
     * view.
     */
    data class ParentMenuItem(
        val menuId: MenuId,
        val text: String,
        val url: String? = null,
        val children: List<ChildrenMenuItem> = emptyList(),
    ) {
        /**
         * Identifies an item for expansion by its category position and item position.
         */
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
        /**
         * Asks the screen to open url. It stays queued until consumeEvent removes it.
         */
        data class ShowWebView(val url: String) : UiEvent
    }

    companion object
}

/**
 * A menu page's category as the screen shows it: in loaded menus the ids are the category index
 * and the item index, both starting at 0.
 */
private fun MyPageMenu.MenuItemFirstLevel.toMenuCategory(categoryIndex: Int) = TabMyPageViewModel.MenuCategory(
    heading = title,
    children = children.mapIndexed { j, item ->
        TabMyPageViewModel.ParentMenuItem(
            menuId = TabMyPageViewModel.ParentMenuItem.MenuId(categoryIndex, j),
            text = item.title,
            url = item.url,
            children = item.children.map { TabMyPageViewModel.ChildrenMenuItem(it.title, it.url) },
        )
    },
)
