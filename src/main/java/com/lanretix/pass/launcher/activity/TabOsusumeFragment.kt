package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import com.lanretix.smartpass.ui.home.aichat.renderAiChatFab
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.osusume.OnItemClickListener
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.FrameId
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.KddiNotice
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.NormalNotice
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.daily.EditDailyContentsFragment
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.entertainment.HomeAdWebView
import com.lanretix.smartpass.ui.home.information.HomeInformationEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The home (top) tab: the title bar, the load progress bar and the home feed built from the
 * server's data by TabOsusumeViewModel. A tap opens what the item links to through openUrl; the
 * view model's events (URLs, schemes, intents, entertainment and Ponta events, load progress) are
 * observed through TabOsusumeEventCallback.
 */
@AndroidEntryPoint
class TabOsusumeFragment : Hilt_TabOsusumeFragment(), OnItemClickListener {

    @Inject
    lateinit var tabOsusumeHelper: TabOsusumeHelper

    internal val viewModel: TabOsusumeViewModel by viewModels()

    /** The same preferences as TabBaseFragment.appPrefs. */
    val appPreferences get() = appPrefs

    var progressBar: ProgressBar? = null
    var titleBar: CommonTitleView? = null
    var adWebView: HomeAdWebView? = null

    /** Tags of what still shows as loading; the notice load removes its own. */
    val tags: MutableSet<String> = mutableSetOf(TAG)

    private val listState = LazyListState()

    override val tabName: String
        get() = SCREEN_NAME

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

        val title = CommonTitleView(context, null).apply {
            setBackButtonVisibility(false)
            setOnClickListener(TitleClickListener(this@TabOsusumeFragment))
        }
        titleBar = title
        root.addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            visibility = View.GONE
            isIndeterminate = false
        }
        progressBar = progress
        root.addView(
            progress,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (3 * resources.displayMetrics.density).toInt()),
        )

        val content = FrameLayout(context)
        // The ad view sits behind the feed; the special frame tells it where its slot is.
        if (EntertainmentManager.isShowAd(appPrefs)) {
            adWebView = HomeAdWebView(context).also { ad ->
                // An ad tap counts for the special frame; YouTube links open outside the app.
                ad.onClickAd = { url ->
                    viewModel.incrementClickCount(FrameId.EntertainmentSpecial)
                    TabOsusumeEventCallback(this, 5).invoke(url)
                }
                ad.onAdLoadError = ActivityCallback2(1, ad, viewModel)
                content.addView(ad, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                ad.loadUrl(AD_URL)
            }
        }
        content.addView(
            ComposeView(context).apply {
                consumeWindowInsets = false
                setContent {
                    SmartpassTheme {
                        Box(modifier = Modifier.fillMaxSize()) {
                            tabOsusumeHelper.HomeScreen(
                                viewModel = viewModel,
                                state = listState,
                                onRefresh = { reload() },
                                callbacks = homeScreenCallbacks(),
                                onClickPromotion = { url -> openUrl(url, gaPageName = SCREEN_NAME) },
                            )
                            // The AI chat entry floats at the bottom end of the feed.
                            Box(modifier = Modifier.align(Alignment.BottomEnd)) {
                                renderAiChatFab(viewModel) { OsusumeTabAction(this@TabOsusumeFragment, 1).invoke() }
                            }
                        }
                    }
                }
            },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    private fun homeScreenCallbacks() = HomeScreenCallbacks(
        onClickLimitedNoticeItem = ::onLimitedNoticeClick,
        onClickNoticeItem = ::onNoticeClick,
        onClickMultipleCouponPanel = { pushFragmentByName(MULTIPLE_COUPON_FRAGMENT) },
        onClickDailyItem = { url, _ -> openUrl(url, gaPageName = SCREEN_NAME) },
        onClickDailyLocationSetting = { TabOsusumeRefreshTask(this, 1).run() },
        onClickDailySetting = { replaceWithBackStack(EditDailyContentsFragment(), EDIT_DAILY_CONTENTS_TAG, 0) },
        onClickVideoAutoPlaySetting = OsusumeTabAction(this, 0)::invoke,
        onAdPositionChanged = { rect -> adWebView?.setOffset(rect) },
        onAdTouchEvent = { event -> adWebView?.handleTouchEvent(event) },
        onClickContent = ::onContentClick,
        onClickCampaignBanner = ::onBannerClick,
        onClickPickableItem = WeeklyShelfClickHandler(this),
        isAdAvailable = adWebView != null,
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val owner = viewLifecycleOwner
        viewModel.entertainmentEventLiveData.observe(owner, TabOsusumeEventCallback(this, 0))
        viewModel.messageLiveData.observe(owner, TabOsusumeEventCallback(this, 1))
        viewModel.schemeUri.observe(owner, TabOsusumeEventCallback(this, 2))
        viewModel.intentLiveData.observe(owner, TabOsusumeEventCallback(this, 4))
        viewModel.progressLiveData.observe(owner, TabOsusumeEventCallback(this, 6))
        viewModel.signalLoadNoticeFailed.observe(owner, TabOsusumeEventCallback(this, 7))
        viewModel.signalLoadNoticeSucceeded.observe(owner, TabOsusumeEventCallback(this, 8))
        childFragmentManager.setFragmentResultListener(
            "dismissKeyPontaCardDialogFragment", owner, TabOsusumeResultListener(this, 0),
        )
        childFragmentManager.setFragmentResultListener(
            "dismissKeyPontaDirectEntryDialogFragment", owner, TabOsusumeResultListener(this, 1),
        )
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.pontaStateEventState.collect { TabOsusumeEventCallback(this@TabOsusumeFragment, 9).invoke(it) }
                }
                launch {
                    viewModel.homeInformationEventStateFlow.collect { event -> onHomeInformationEvent(event) }
                }
            }
        }
        viewModel.refresh(false)
    }

    override fun onResume() {
        super.onResume()
        titleBar?.updateBellBadge()
        // The daily cards may have been edited; their order and the notices are read again.
        viewModel.updateNoticeState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressBar = null
        titleBar = null
        adWebView?.destroy()
        adWebView = null
    }

    /** Reloads the whole home, as a pull does. */
    fun reload() {
        tabOsusumeHelper.isRefreshing.value = true
        viewModel.refresh(true)
    }

    /** Reloads the home; resetScroll also brings the list back to its top. */
    fun refreshAll(fetchUserState: Boolean, resetScroll: Boolean) {
        if (resetScroll) {
            viewLifecycleOwner.lifecycleScope.launch(AndroidUiDispatcher.Main) { scrollListToTop(listState, tabOsusumeHelper) }
        }
        viewModel.refresh(fetchUserState)
    }

    /**
     * The shell hands the home a page to open (a link or push that lands on the top tab), or TOP
     * when the home tab is tapped again.
     */
    override fun onScreenChanged(screenId: ScreenId?, isUp: Boolean, data: Any?) {
        if (screenId == ScreenId.WEBVIEW && data is String) {
            openUrl(data, gaPageName = SCREEN_NAME, isFromPush = isUp)
        } else if (screenId == ScreenId.TOP) {
            onReselected()
        }
    }

    /**
     * A second tap on the home tab brings the list to its top. The scroll animates, so it runs on
     * Compose's main dispatcher, which carries the frame clock the animation needs.
     */
    override fun onReselected() {
        viewLifecycleOwner.lifecycleScope.launch(AndroidUiDispatcher.Main) { scrollListToTop(listState, tabOsusumeHelper) }
    }

    private fun onHomeInformationEvent(event: HomeInformationEvent?) {
        when (event) {
            // The only information type is the repair support entry, opened by its app scheme.
            is HomeInformationEvent.ScreenTransition -> when (event.type) {
                HomeInformation.Type.RepairInsuranceEntry, null -> openUri(Uri.parse(REPAIR_SUPPORT_SCHEME))
            }
            else -> Unit
        }
        if (event != null) viewModel.homeInformationEventState.value = null
    }

    // ===================================================
    // OnItemClickListener
    // ===================================================

    override fun onNoticeClick(notice: Notice) {
        val link = when (notice) {
            is NormalNotice -> notice.link
            is KddiNotice -> notice.link
        }
        if (link.isNotEmpty()) openUrl(link, gaPageName = SCREEN_NAME) else openNewsList()
    }

    override fun onLimitedNoticeClick(notice: LimitedNotice) {
        if (notice.link.isNotEmpty()) openUrl(notice.link, gaPageName = SCREEN_NAME) else openNewsList()
    }

    override fun onContentClick(content: Content) {
        openUrl(content.getLinkUrl(requireContext()), gaPageName = SCREEN_NAME)
    }

    override fun onRefresh() = reload()

    override fun onMoreClick() = openNewsList()

    override fun onBannerClick(banner: CampaignBanner) {
        openUrl(banner.url, gaPageName = SCREEN_NAME)
    }

    override fun onMenuItemClick(menuItemId: Int, title: String?) = Unit

    override fun onCloseClick() = Unit

    // ===================================================
    // Screens of other parts, opened by class name
    // ===================================================

    private fun pushFragmentByName(className: String) {
        val fragment = runCatching {
            FragmentFactory().instantiate(requireContext().classLoader, className) as TabBaseFragment
        }.getOrNull() ?: return
        pushFragment(fragment)
    }

    /** The video auto-play setting (settings part), reported as the ad's text link tap. */
    fun openVideoAutoPlaySetting() {
        val context = context ?: return
        AnalyticsComponent.getInstance(context).firebaseEvent.entertainment.onTextLinkTap()
        runCatching { startActivity(Intent().setClassName(context, VIDEO_AUTO_PLAY_SETTING_ACTIVITY)) }
    }

    /** Title bar taps: the bell opens the news list, search and menu go to the main activity. */
    private class TitleClickListener(private val fragment: TabOsusumeFragment) : CommonTitleView.OnClickListener {
        override fun onBackClick() = Unit

        override fun onBellClick() {
            AnalyticsComponent.sendInfoListEvent(fragment.context, fragment.tabName)
            fragment.openNewsList()
        }

        override fun onMenuClick() {
            fragment.runWithActivity { it.toggleSideBar() }
        }

        override fun onSearchClick() {
            fragment.runWithActivity(MainActivityConsumer(5))
        }
    }

    companion object {
        const val TAG = "TabOsusumeFragment"
        const val SCREEN_NAME = "ホーム"

        /** The home's video ad. */
        const val AD_URL = "https://ads.example/home/video/"

        const val EDIT_DAILY_CONTENTS_TAG = "EditDailyContentsFragment"
        const val REPAIR_SUPPORT_SCHEME = "smps-app://repair_support"
        const val MULTIPLE_COUPON_FRAGMENT = "com.lanretix.smartpass.ui.multiplecoupon.MultipleCouponBarcodeFragment"
        const val VIDEO_AUTO_PLAY_SETTING_ACTIVITY = "com.lanretix.smartpass.ui.settings.video.VideoAutoPlaySettingActivity"
    }
}
