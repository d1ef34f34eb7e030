/*
 * Hosts the app's main screen. onCreate builds the footer tab bar, the side menu drawer, the music
 * mini player and the Compose overlays. Every navigation request then goes through switchTab,
 * openWebViewTab or replaceTab, which swap a TabRootFragment into R.id.content. Sources include
 * footer taps, side menu picks, launch and new-intent links, QR codes and view model events.
 * currentTab and previousTab record what is shown and where back returns. tabs, hiddenTabs and
 * categoryTabs are the three tables switchTab searches in that order. Logged-out users are sent
 * through launchLogin, which stores pending targets first, and dispatchTouchEvent slides the mini
 * player away while the user touches elsewhere on screen.
 */
package com.lanretix.pass.launcher.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustDeeplink
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.LocationManager
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.common.MiniappUtil
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.common.ScreenLightManager
import com.lanretix.pass.launcher.common.UrlUtility
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.dialog.MiniappDialogFragment
import com.lanretix.pass.launcher.http.smartpass.DeviceRepository
import com.lanretix.pass.launcher.http.smartpass.DeviceRepositoryHelper
import com.lanretix.pass.launcher.pay.AuPayManager
import com.lanretix.pass.launcher.sidebar.SideBarView
import com.lanretix.pass.launcher.ui.CustomSnackBar
import com.lanretix.pass.launcher.ui.CustomSnackBarView
import com.lanretix.pass.launcher.ui.TabView
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.pass.launcher.x.FooterComponent
import com.lanretix.pass.launcher.x.any.http.CoilUtil
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.x.jack.JackComponent
import com.lanretix.pass.launcher.x.jack.selectDeviceImage
import com.lanretix.smartpass.abtesting.DailySideMenuFirstViewAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.appscheme.AppSchemeParser
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.auth.LoginActionManager
import com.lanretix.smartpass.auth.LoginActionManagerHelper
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.SideMenuData
import com.lanretix.smartpass.core.model.Version
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.location.LocationPermissionManager
import com.lanretix.smartpass.miniapp.MiniAppRedirectRepository
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.push.PushHistoryManager
import com.lanretix.smartpass.repository.JackImageRepository
import com.lanretix.smartpass.repository.LoginSettingsRepository
import com.lanretix.smartpass.repository.NetworkRepository
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.AiChatActivity
import com.lanretix.smartpass.ui.daily.EditDailyContentsFragment
import com.lanretix.smartpass.ui.favorite.TabFavoriteFragment
import com.lanretix.smartpass.ui.help.HelpActivity
import com.lanretix.smartpass.ui.help.version.VersionInfoActivity
import com.lanretix.smartpass.ui.home.MusicAutoPlaySettingDialogView
import com.lanretix.smartpass.ui.home.ponta.PontaDataSet
import com.lanretix.smartpass.ui.home.ponta.PontaPointNotLinkedBottomSheetView
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.smartpass.ui.main.MainActivityHelper
import com.lanretix.smartpass.ui.main.MainViewModel
import com.lanretix.smartpass.ui.maintenance.MaintenanceComposeView
import com.lanretix.smartpass.ui.mypage.TabMyPageFragment
import com.lanretix.smartpass.ui.news.TabNewsListFragment
import com.lanretix.smartpass.ui.overlay.OverlayComposeView
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponDetailViewModel
import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponSelectViewModel
import com.lanretix.smartpass.ui.pickablecoupon.TabPickableCouponDetailFragment
import com.lanretix.smartpass.ui.pickablecoupon.TabPickableCouponSelectFragment
import com.lanretix.smartpass.ui.push.TabPushHistoryFragment
import com.lanretix.smartpass.ui.repairsupport.TabRepairSupportEntryFragment
import com.lanretix.smartpass.ui.search.TabSearchFragment
import com.lanretix.smartpass.ui.services.TabServiceListFragment
import com.lanretix.smartpass.ui.settings.SettingsActivity
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingActivity
import com.lanretix.smartpass.ui.settings.push.PushSettingActivity
import com.lanretix.smartpass.ui.sidemenu.SideMenuListView
import com.lanretix.smartpass.wallet.WalletInquiryResult
import com.lanretix.smartpass.worker.OpoPushPermissionWorker
import com.zalleto.karuta.playback.sdk.BehaviorSource
import com.zalleto.karuta.playback.sdk.PlayStatus
import com.zalleto.karuta.playback.sdk.PlaybackEvent
import com.zalleto.karuta.playback.sdk.PlaybackEventCallback
import com.zalleto.karuta.playback.sdk.PlaybackException
import com.zalleto.karuta.playback.ui.miniplayer.PlaybackMiniPlayer
import com.sybedor.synapse.kddi.android.library.Synapse
import com.sybedor.synapse.kddi.android.library.SynapseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import java.net.MalformedURLException
import java.net.URL
import java.util.EnumMap
import javax.inject.Inject
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@SuppressLint("NonConstantResourceId")
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), QrCodeReaderFragment.Listener, View.OnTouchListener {
    /**
     * The two layouts the screen can take. updateLayoutMode picks UQ only for
     * LoginStatus.LineType.Uq; every other line type, or none, gives NORMAL.
     */
    enum class LayoutMode {
        NORMAL,
        UQ;

        companion object {
            /** 表示中の MainActivity のレイアウト */
            private var current = NORMAL

            @JvmStatic
            fun getMode(): LayoutMode = current

            /**
             * Internal, so only this module can change the shared mode; in this class
             * updateLayoutMode is the caller.
             */
            internal fun setMode(mode: LayoutMode) {
                current = mode
            }
        }
    }

    /**
     * One entry of a tab table. tag is the key in tabs, hiddenTabs and categoryTabs and the name
     * the footer uses. className is the fragment class that createTabFragment passes as the
     * class_name argument. tabType is set only by the three-argument constructor, which onCreate
     * uses for the four footer tabs; onTabChanged logs a footer tap only when tabType is present.
     */
    class TabInfo {
        val tag: String
        val className: String
        /**
         * Holds the TabRootFragment last created for this tab, or null before the first switch.
         * switchTab and replaceTab overwrite it whenever they build a new fragment, so any
         * reference kept elsewhere can go stale after a forced switch.
         */
        var fragment: TabRootFragment? = null
        val tabType: FirebaseAnalyticsEventComponent.TabType?

        constructor(tag: String, className: String) {
            this.tag = tag
            this.className = className
            this.tabType = null
        }

        constructor(tag: String, tabType: FirebaseAnalyticsEventComponent.TabType, className: String) {
            this.tag = tag
            this.className = className
            this.tabType = tabType
        }
    }

    /**
     * The four instance fields are empty holders. The working helpers are the static functions in
     * the companion and in Ct, and each of them routes through AnalyticsComponent's firebaseEvent.
     */
    class Analytics {
        val userProperty: UserProperty = UserProperty()
        val pv: Pv = Pv()
        val ct: Ct = Ct()
        val event: Event = Event()

        companion object {
            // Looks up the AnalyticsComponent for the given context on every call and returns its
            // firebaseEvent; nothing is cached here.
            fun firebaseEvent(context: Context): FirebaseAnalyticsEventComponent {
                return AnalyticsComponent.getInstance(context).firebaseEvent
            }
        }

        class Ct {
            companion object {
                /**
                 * Sends a music-player tap event only when both screenName and title are known;
                 * playlistId may be null. isOn becomes the state string "ON" or "OFF", and the two
                 * fixed label strings are passed as they stand.
                 */
                fun onHeartButtonTap(
                    context: Context,
                    screenName: String?,
                    playlistId: String?,
                    title: String?,
                    isOn: Boolean
                ) {
                    if (screenName != null && title != null) {
                        val state = if (isOn) "ON" else "OFF"
                        Analytics.firebaseEvent(context).musicPlayer.onTap(
                            screenName,
                            "\u30e2\u30fc\u30c0\u30eb_\u30cf\u30fc\u30c8\u30dc\u30bf\u30f3",
                            "\u30d7\u30ec\u30a4\u30ea\u30b9\u30c8\u8a73\u7d30",
                            playlistId,
                            title,
                            state
                        )
                    }
                }

                /**
                 * Returns without sending when there is no screen name, for example when the
                 * visible child fragment is not a TabBaseFragment. Otherwise it logs SideMenuClose
                 * for isClose true and SideMenuOpen for false.
                 */
                fun onSideMenuToggle(context: Context, screenName: String?, isClose: Boolean) {
                    if (screenName == null) {
                        return
                    }
                    if (isClose) {
                        Analytics.firebaseEvent(context).header.onHeaderTap(screenName, FirebaseAnalyticsEventComponent.HeaderTapType.SideMenuClose)
                        return
                    }
                    Analytics.firebaseEvent(context).header.onHeaderTap(screenName, FirebaseAnalyticsEventComponent.HeaderTapType.SideMenuOpen)
                }
            }
        }

        class Event

        class Pv {
            companion object
        }

        class UserProperty
    }

    interface OnOverGrayListener {
        fun onClick()
    }

    /**
     * Receives the local broadcast that sendFooterUpdate sends under the action
     * "MainActivity:FooterUpdateReceiver". It is an inner class so it can read this activity's
     * footer views, tab state and layout mode directly.
     */
    inner class FooterUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // footerVisibility is the value last passed to setFooterVisibility. While a screen has
            // hidden the footer, neither view is touched; otherwise exactly one of footer and
            // footerNoLogin is shown, chosen by the current login state.
            if (footerVisibility == View.VISIBLE) {
                if (isLoginRequired()) {
                    footer?.visibility = View.GONE
                    footerNoLogin?.visibility = View.VISIBLE
                } else {
                    footer?.visibility = View.VISIBLE
                    footerNoLogin?.visibility = View.GONE
                }
            }
            // layoutMode is recomputed on every broadcast because the line type can change after a
            // login, and updateFooter below needs the fresh value.
            updateLayoutMode()
            val tag = currentTab?.tag
            // No footer redraw happens before the first tab has been opened, because currentTab is
            // still null then.
            if (tag != null) {
                (footerComponent as Footer).updateFooter(this@MainActivity, mOnTabChangeListener, layoutMode, tag)
            }
        }
    }

    /**
     * Filled by Hilt. Reading any of these before injection throws
     * UninitializedPropertyAccessException, so field initializers must not use them.
     */
    @Inject lateinit var featureManager: FeatureManager
    @Inject lateinit var appSchemeParser: AppSchemeParser
    @Inject lateinit var locationPermissionManager: LocationPermissionManager
    @Inject lateinit var loginActionManager: LoginActionManager
    @Inject lateinit var deviceRepository: DeviceRepository
    @Inject lateinit var loginManager: LoginManager
    @Inject lateinit var pushHistoryManager: PushHistoryManager
    @Inject lateinit var miniAppRedirectHelper: MiniAppRedirectHelper
    @Inject lateinit var miniAppRedirectRepository: MiniAppRedirectRepository
    @Inject lateinit var auPayManager: AuPayManager
    @Inject lateinit var appPrefs: AppPreferences
    @Inject lateinit var jackImageRepository: JackImageRepository
    @Inject lateinit var couponComponent: CouponComponent
    @Inject lateinit var cookieManager: AppCookieManager
    @Inject lateinit var musicManager: MusicManager
    @Inject lateinit var screenLightManager: ScreenLightManager
    @Inject lateinit var loginSettingsRepository: LoginSettingsRepository
    @Inject lateinit var pontaPassBoostAbTestManager: PontaPassBoostAbTestManager
    @Inject lateinit var analyticsManager: AnalyticsManager
    @Inject lateinit var networkRepository: NetworkRepository
    @Inject lateinit var jackComponent: JackComponent
    @Inject lateinit var reproManager: ReproManager

    /**
     * Created in onCreate with a MainActivityLoginCallback. onStart and onStop start and stop its
     * collecting, so its work is bracketed by the started state.
     */
    var loginActionManagerHelper: LoginActionManagerHelper? = null
    lateinit var maintenanceComposeView: MaintenanceComposeView
    /**
     * Stays null on tablets, because only the phone branch of onCreate looks it up. Many methods
     * branch on this null: with a drawer they defer navigation until onDrawerClosed, and without
     * one they act at once.
     */
    var drawerLayout: DrawerLayout? = null
    var sideBar: SideBarView? = null
    var sideBarCloseButton: ImageView? = null
    lateinit var mLayoutTabs: ViewGroup
    lateinit var mLayoutLogin: ViewGroup
    var footer: View? = null
    var footerNoLogin: View? = null
    lateinit var layoutSnackBar: ViewGroup
    var frameMusicPlayer: ViewGroup? = null
    var layoutMusicPlayer: ViewGroup? = null
    var musicPlayerPickerOverGray: View? = null
    var musicPlayerOverGray: View? = null
    var musicPlayerPicker: ImageView? = null
    var musicPlayerGestureDetector: GestureDetector? = null
    var touchMusicPlayer: View? = null
    var layoutMusicPlayerSwipeText: ViewGroup? = null
    var musicPlayerSwipeText: TextView? = null
    var musicPlayer: PlaybackMiniPlayer? = null
    lateinit var pontaPointNotLinkedBottomSheetView: PontaPointNotLinkedBottomSheetView
    lateinit var musicAutoPlaySettingDialogView: MusicAutoPlaySettingDialogView
    lateinit var overlayComposeView: OverlayComposeView
    /**
     * currentTab is the entry whose fragment sits in R.id.content. previousTab is where back
     * returns after a hidden, category, web view or replaced tab. switchTab into a footer tab
     * clears previousTab, and other paths set it only while it is still null.
     */
    var currentTab: TabInfo? = null
    var previousTab: TabInfo? = null
    /**
     * The footer tabs keyed by tag. The field is nullable but onCreate fills it before any tab is
     * opened.
     */
    var tabs: HashMap<String, TabInfo>? = null
    /**
     * Tabs reached only from the side menu or from links. The table stays empty until setupTabs
     * fills it, and while it is empty a start target is parked in pendingTabId.
     */
    val hiddenTabs = HashMap<String, TabInfo>()
    /**
     * Holds only MENU_ID_CATEGORY_LIST. switchTab searches it last, after tabs and hiddenTabs.
     */
    val categoryTabs = HashMap<String, TabInfo>()
    /**
     * Maps footer tab tags to their display titles. ShowPontaBoost uses the title of the current
     * tab as its page name.
     */
    var uiTabTitles: Map<String, String>? = null
    /**
     * Whatever AlertDialog is currently managed as dialog id 0 through showDialog and
     * removeDialog. That can be the offline notice, a dialog parked for a tab, or the exit prompt.
     * onCreateDialog hands it out for id 0.
     */
    var networkErrorDialog: AlertDialog? = null
    /**
     * Dialogs keyed by the fragment class name of the tab they belong to. showOrStoreDialog parks
     * one here when that tab is not current, and switchTab shows it once that tab is committed. A
     * second dialog for the same key replaces the first.
     */
    val pendingDialogs = HashMap<String, AlertDialog>()
    /**
     * These three targets wait for the drawer to finish closing. onDrawerClosed acts on the first
     * non-empty one, in the order menu id, side tab id, url, and clears only that one. launchLogin
     * also writes pendingSideTabId and pendingUrl.
     */
    var pendingMenuId: String? = null
    var pendingSideTabId: String? = null
    var pendingUrl: String? = null
    /**
     * Built by launchLogin from a link uri, carrying the EXTRA_KEY_IS_OUTSIDE_TRANSACTION flag. It
     * is null when launchLogin had no uri.
     */
    var launchIntent: Intent? = null
    /**
     * Mirrors the last value passed to setSideBarEnabled.
     */
    var sideBarUnlocked = true
    /**
     * Set once onResume has reported a location state to LocationManager, which stops the check
     * from running on later resumes. It is cleared again when reproManager is initialized.
     */
    var locationChecked = false
    var reproPending = false
    /**
     * The setter is private so only setFooterVisibility changes it. That keeps the receiver and
     * the footer views in agreement.
     */
    var footerVisibility = View.VISIBLE
        private set
    /**
     * A start tab that names a hidden tab before setupTabs has filled hiddenTabs. setupTabs opens
     * it and then clears this field.
     */
    var pendingTabId: String? = null
    /**
     * onNewIntent forwards link data to Adjust only until the first new intent that carries data,
     * then turns this off. The launch intent is forwarded in onCreate regardless of this flag.
     */
    var adjustDeeplinkPending = true
    /**
     * The pair is (badge index from computeNewsIndex, count from the Synapse.d callback).
     * updateScrollPosition resets it to (0, 0) while logged out.
     */
    var scrollPosition: Pair<Int, Int> = Pair.create(0, 0)
    var layoutMode = LayoutMode.NORMAL

    // Set while the music player or its picker is being hidden because of a touch outside of it
    var autoHidden = false

    // true while the music player is collapsed into the picker
    var musicPlayerCollapsed = false
    /**
     * Written only through setMusicPlayerHidden. While it is true, ACTION_DOWN in
     * dispatchTouchEvent schedules no auto hide.
     */
    var musicPlayerHidden = false
        private set
    /**
     * True from the moment hideRunnable runs until showRunnable runs. ACTION_MOVE hides the player
     * or picker only while it is true.
     */
    var dragging = false
    lateinit var footerComponent: FooterComponent

    fun footerComponent(): FooterComponent = footerComponent
    var nextAction: NextAction? = null
    /**
     * A single main-looper handler posts and removes the touch runnables. Because it is the same
     * handler, removeCallbacks in dispatchTouchEvent can cancel a runnable that has not yet run.
     */
    val handler = Handler(Looper.getMainLooper())
    lateinit var viewModel: MainViewModel
    /**
     * The configuration uiMode captured at the end of onCreate. onNewIntent and
     * onConfigurationChanged restart the activity when the current uiMode differs from it, for
     * example after a night mode switch.
     */
    var uiMode: Int = 0

    /**
     * Launchers are registered as field initializers, which runs before the activity reaches
     * STARTED, as registerForActivityResult requires. Each result goes to a
     * MainActivityResultListener whose int selects the handling: 2 for the permission result, 0
     * for login, 3 for the AI chat.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        MainActivityResultListener(this, 2).onActivityResult(it)
    }
    /**
     * Only RESULT_OK reaches the listener, so a cancelled login leaves the pending targets set by
     * launchLogin untouched.
     */
    val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            MainActivityResultListener(this, 0).onActivityResult(result)
        }
    }
    /**
     * The exit prompt while it is up. It is cleared by No, by cancel, and by onPause when the
     * prompt is showing.
     */
    var backPressDialog: AlertDialog? = null
    val aiChatLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        MainActivityResultListener(this, 3).onActivityResult(it)
    }

    /**
     * setupTabs installs this on the phone drawer. selectMenu and launchLogin only record targets,
     * and onDrawerClosed opens the recorded target once the drawer has finished closing.
     */
    val mDrawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerClosed(drawerView: View) {
            sideBarCloseButton?.visibility = View.GONE
            Analytics.Ct.onSideMenuToggle(this@MainActivity, getCurrentScreenName(), true)
            val menuId = pendingMenuId
            val sideTabId = pendingSideTabId
            val url = pendingUrl
            // A pending menu id is a hidden tab. The news list sends a logged-out user to login
            // with its tag as the target; every other hidden tab opens without force.
            if (!menuId.isNullOrEmpty()) {
                if (TextUtils.equals(menuId, "MENU_ID_NEWS_LIST")) {
                    if (isLoginRequired()) {
                        launchLogin("MENU_ID_NEWS_LIST", null, null, false)
                    } else {
                        openTab("MENU_ID_NEWS_LIST", false)
                    }
                } else {
                    openTab(menuId, false)
                }
                pendingMenuId = null
                return
            }
            // A pending side tab is a footer tab picked in the side menu. It opens with force
            // true, so switchTab rebuilds its fragment instead of reattaching the old one.
            if (!sideTabId.isNullOrEmpty()) {
                openTab(sideTabId, true)
                pendingSideTabId = null
                return
            }
            // A pending url goes through openUrl, which may map it onto a footer tab or open it in
            // the web view tab.
            if (!url.isNullOrEmpty()) {
                openUrl(false, false, url, null)
                pendingUrl = null
                return
            }
            // The badge state is refreshed only when the drawer closed with nothing pending.
            updateScrollPosition()
        }

        override fun onDrawerOpened(drawerView: View) {
            sideBarCloseButton?.visibility = View.VISIBLE
            Analytics.Ct.onSideMenuToggle(this@MainActivity, getCurrentScreenName(), false)
            // An A/B impression is sent on each open while the manager's state flow is true and
            // the user is in a variant other than NotTarget. The key is read lazily inside the
            // lambda.
            val abTestManager = viewModel.dailySideMenuFirstViewAbTestManager
            if (abTestManager.state.value &&
                abTestManager.variant != DailySideMenuFirstViewAbTestManager.Variant.NotTarget
            ) {
                viewModel.firebaseEvent.send(FirebaseAnalyticsCustomEvent.AbTestImpression) {
                    abTestManager.key
                }
            }
        }

        // The close button fades with the drawer, from alpha 0 when closed to 1 when fully open.
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            sideBarCloseButton?.visibility = View.VISIBLE
            sideBarCloseButton?.alpha = slideOffset
        }

        override fun onDrawerStateChanged(newState: Int) {
        }
    }

    /**
     * Attached to the footer tab view at the end of onCreate, and also passed to
     * Footer.updateFooter by the receiver.
     */
    val mOnTabChangeListener = object : TabView.OnTabChangeListener {
        // A repeated tap on the current tab. When changed is false and the tab has a child back
        // stack, the whole stack is popped to return the tab to its top; the search tab is instead
        // rebuilt through openTab with force. With no back stack, the visible child is told it is
        // at TOP.
        override fun onTabReselected(changed: Boolean) {
            val tabView = (footerComponent as Footer).tabView
            val tabs = tabs
            val tabInfo: TabInfo? = if (tabView != null && tabs != null) tabs[tabView.currentTabTag] else null
            val tabFragment = tabInfo?.fragment ?: return
            // A detached tab fragment has no activity, and the tap is ignored.
            if (tabFragment.activity == null) {
                return
            }
            val fragment = tabFragment.findChildFragment()
            if (changed) {
                return
            }
            // While the current intent is a push launch, any tab tap goes to login first, with the
            // tab tag as the target.
            if (isPushIntent()) {
                launchLogin(tabInfo.tag, null, null, false)
                return
            }
            // The three check calls only record a non-fatal exception when a configured footer url
            // lies outside its allowed list. They do not change where navigation goes.
            if (tabFragment.childFragmentManager.backStackEntryCount > 0) {
                checkSearchUrl()
                checkFavoriteUrl()
                checkMyPageUrl()
                if (tabInfo.tag == "MENU_ID_SEARCH") {
                    openTab(tabInfo.tag, true)
                    return
                }
                try {
                    // A null name together with POP_BACK_STACK_INCLUSIVE pops every entry. The
                    // IllegalStateException that a pop after state saving throws is swallowed,
                    // which makes the tap a no-op then.
                    tabFragment.childFragmentManager.popBackStackImmediate(
                        null,
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                } catch (ignored: IllegalStateException) {
                }
                // The broadcast lets the receiver redraw the footer for the tab's new top screen.
                sendFooterUpdate(applicationContext)
                val fragmentInBack = tabFragment.findChildFragment()
                if (fragmentInBack is TabBaseFragment) {
                    fragmentInBack.onScreenChanged(TabBaseFragment.ScreenId.TOP, false, null)
                }
            } else if (fragment is TabBaseFragment) {
                fragment.onScreenChanged(TabBaseFragment.ScreenId.TOP, false, null)
            }
        }

        // Logs the footer tap with the button text from the jack footer config, or an empty string
        // when it is not configured. It then hands the tag to Footer.onTabSelected together with a
        // new MainActivityTabChangeListener.
        override fun onTabChanged(tag: String?) {
            if (isPushIntent()) {
                launchLogin(tag, null, null, false)
                return
            }
            val tabInfo: TabInfo? = tag?.let { tabs?.get(it) }
            val tabType = tabInfo?.tabType
            // Only entries with a tabType, which are the four footer tabs, produce the tap event.
            if (tabType != null) {
                val screenName = getCurrentScreenName()
                val tagName = tag ?: ""
                val appFooter = footerComponent as Footer
                val buttonText = appFooter.jackComponent.footerComponent
                    ?.getButtonText(Footer.toButtonName(tagName)) ?: ""
                if (screenName != null) {
                    Analytics.firebaseEvent(this@MainActivity).footer.onTabBarTap(screenName, tabType, buttonText)
                }
            }
            (footerComponent as Footer).onTabSelected(tag ?: "", layoutMode, MainActivityTabChangeListener(this@MainActivity))
        }
    }

    /**
     * Registered in onCreate. onDestroy unregisters it and sets the field to null, so the
     * unregister runs at most once.
     */
    var footerUpdateReceiver: BroadcastReceiver? = FooterUpdateReceiver()
    var extraFlag = false
    var pendingTask: Runnable? = null
    val analytics = Analytics()

    // Posted on a touch outside of the music player: the next move hides it
    val hideRunnable = Runnable {
        // From here on an ACTION_MOVE hides the player or picker. A tap that ends within 150 ms
        // removes this runnable before it runs, so a quick tap hides nothing.
        dragging = true
    }

    // Posted when the touch ends: shows again what the touch has hidden
    val showRunnable = Runnable {
        // dragging is cleared first so that a stray move arriving after the release does not hide
        // the player again.
        dragging = false
        // autoHidden is false after an explicit swipe or picker tap, because those paths never set
        // it and showMusicPlayer and showMusicPlayerPicker clear it. Such a state therefore stays
        // as the user left it, and only an auto hide is undone. musicPlayerCollapsed decides which
        // of the two views comes back.
        if (autoHidden) {
            if (musicPlayerCollapsed) {
                showMusicPlayerPicker()
            } else {
                showMusicPlayer()
            }
        }
    }

    /**
     * onTouch feeds this listener with events from the touch overlay and from the swipe text row.
     */
    val musicPlayerGestureListner = object : GestureDetector.SimpleOnGestureListener() {
        // onTouch returns the detector's result, which for a down event is this value. When the
        // swipe row has no height, false means the view receives no further events of that
        // gesture, so no fling or tap is detected.
        override fun onDown(e: MotionEvent): Boolean {
            val swipeText = layoutMusicPlayerSwipeText ?: return false
            return swipeText.height > 0
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // GestureDetector reports velocity in pixels per second. A leftward fling faster than
            // 1000 collapses the player into the picker: -1500 qualifies, while -800 and any
            // rightward fling do not.
            if (velocityX < -1000.0f) {
                val defaultTitle = getString(R.string.favorite_music_no_name_list_text)
                val playlistMetadata = musicManager.playlistMetadata
                // An empty playlist id counts as absent, and then no event is sent; an empty
                // playlist name falls back to the default title resource.
                val playlistId = if (!TextUtils.isEmpty(playlistMetadata.playlistId)) playlistMetadata.playlistId else null
                var title: String? = playlistMetadata.playlistName
                if (TextUtils.isEmpty(title)) {
                    title = defaultTitle
                }
                val screenName = getCurrentScreenName()
                // The button label is a fixed prefix joined to the swipe text resource, passed as
                // it stands.
                val buttonName = "\u5de6\u30b9\u30ef\u30a4\u30d7_" + getString(R.string.music_player_swipe_text)
                if (screenName != null && playlistId != null && title != null) {
                    Analytics.firebaseEvent(this@MainActivity).musicPlayer
                        .onTap(screenName, buttonName, null, playlistId, title, null)
                }
                // With showPicker true the player slides down, and the picker then slides in from
                // the left. musicPlayerCollapsed becomes true, so showRunnable later restores the
                // picker rather than the player.
                hideMusicPlayer(true)
                return true
            }
            return false
        }

        // A tap opens the full-screen player only while nothing is playing; the tap is consumed
        // either way.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            if (!musicManager.isPlaying()) {
                musicManager.playbackUi.openFullScreenPlayer(this@MainActivity)
            }
            return true
        }
    }

    /**
     * The result callback is empty, so results of activities started through this launcher are
     * ignored.
     */
    val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Registered with the playback SDK in onCreate and removed in onDestroy. View changes are
     * wrapped in runOnUiThread, which runs them at once when already on the main thread and posts
     * them otherwise.
     */
    val musicEventCallback = object : PlaybackEventCallback {
        override fun onPlaybackEvent(
            events: PlaybackEvent,
            status: PlayStatus?,
            source: BehaviorSource?,
            map: Map<String, Any?>?
        ) {
            // The extras are read with safe casts, so a missing entry or one of another type gives
            // null rather than throwing.
            var playlistId = map?.get("playlist_id") as? String
            // title starts as the default name resource, and only the EXTEND_SONGLISTPANEL branch
            // replaces it.
            var title = getString(R.string.favorite_music_no_name_list_text)
            val skipTimes = map?.get("skip_times") as? Int
            val isReachSkipLimit = map?.get("is_reach_skip_limit") as? Boolean
            val exception = map?.get("error_exception") as? PlaybackException
            when (events) {
                PlaybackEvent.DISPLAY_MINIPLAYER -> runOnUiThread {
                    updateMusicPlayerVisibility(true)
                }

                PlaybackEvent.PLAY_MINIPLAYER, PlaybackEvent.PLAY_FULLPLAYER -> {
                    // Sent before the play it tells of has run: the mini player is shown as playing.
                    runOnUiThread {
                        musicPlayerSwipeText?.visibility = View.GONE
                    }
                }

                // A non-empty playlist id from the metadata overrides the one in the map. The
                // screen view is logged only when an id is known, but the last-access time is sent
                // in every case.
                PlaybackEvent.EXTEND_SONGLISTPANEL -> {
                    val playlistMetadata = musicManager.playlistMetadata
                    if (!TextUtils.isEmpty(playlistMetadata.playlistId)) {
                        playlistId = playlistMetadata.playlistId
                    }
                    val metadataTitle = playlistMetadata.playlistName
                    if (!metadataTitle.isNullOrEmpty()) {
                        title = metadataTitle
                    }
                    if (playlistId != null) {
                        AnalyticsComponent.getInstance(this@MainActivity).firebaseEvent.pv
                            .onScreenViewMusicPlayer("\u30d7\u30ec\u30a4\u30ea\u30b9\u30c8\u8a73\u7d30", playlistId, title)
                    }
                    analyticsManager.sendLastAccessedDTime()
                }

                // FAVORITE adds the playlist and UNFAVORITE removes it, each followed by a
                // heart-tap event with isOn true or false. Neither branch does anything without a
                // playlist id in the map.
                PlaybackEvent.FAVORITE -> {
                    if (playlistId != null) {
                        musicManager.addToFavorites(listOf(playlistId))
                        runOnUiThread {
                            Analytics.Ct.onHeartButtonTap(this@MainActivity, getCurrentScreenName(), playlistId, title, true)
                        }
                    }
                }

                PlaybackEvent.UNFAVORITE -> {
                    if (playlistId != null) {
                        musicManager.removeMusic(playlistId)
                        runOnUiThread {
                            Analytics.Ct.onHeartButtonTap(this@MainActivity, getCurrentScreenName(), playlistId, title, false)
                        }
                    }
                }

                // GenericActionTask with code 0 receives whether the skip limit was reached and
                // the skip count, either of which may be null.
                PlaybackEvent.SKIP_MINIPLAYER, PlaybackEvent.SKIP_FULLPLAYER -> runOnUiThread {
                    GenericActionTask(isReachSkipLimit, this@MainActivity, 0, skipTimes).run()
                }

                PlaybackEvent.TAP_SONGLISTPANEL_SONG -> runOnUiThread {
                    analyticsManager.sendLastAccessedDTime()
                }

                PlaybackEvent.CLOSE_PLAYER -> runOnUiThread {
                    updateMusicPlayerVisibility(false)
                }

                // The snack bar shows the exception message; nothing is shown when there is no
                // exception or it has no message.
                PlaybackEvent.ERROR_PLAYBACK -> runOnUiThread {
                    exception?.message?.let { showSnackBar(it, null, null) }
                }

                // This branch calls the view model directly, without runOnUiThread.
                PlaybackEvent.END_PLAYBACK_BY_PLAY -> {
                    viewModel.sendCampaignIdIfNecessary()
                }

                else -> {
                }
            }
        }
    }

    /**
     * The order of steps matters. The view model, login helper and Footer object must exist before
     * the layout is inflated and bound, and the tab tables are filled before the start tab is
     * chosen. The tab change listener is attached only after that first openTab. bundle is
     * consulted only to decide whether the launch link is parsed.
     */
    override fun onCreate(bundle: Bundle?) {
        // Edge-to-edge is enabled only from API 30. The inset listeners below then pad the footer,
        // login layout and floating layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            enableEdgeToEdge()
        }
        // Passing null instead of bundle means no saved fragment state is restored, so the tabs
        // are rebuilt from scratch on every creation.
        super.onCreate(null)

        // The view model is scoped to this activity and is read by almost every method, so it has
        // to be assigned first.
        viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        loginActionManagerHelper = LoginActionManagerHelper(loginActionManager, MainActivityLoginCallback(this))
        footerComponent = Footer()
        // layoutMode must be set before any footer code reads it.
        updateLayoutMode()

        // The tablet layout is inflated without looking up a drawer or close button, which leaves
        // drawerLayout and sideBarCloseButton null.
        if (AppRepository.isTablet) {
            setContentView(R.layout.activity_main_tablet)
        } else {
            setContentView(R.layout.activity_main)
            drawerLayout = findViewById(R.id.layout_drawer)
            val closeButton = findViewById<ImageView>(R.id.side_bar_close)
            sideBarCloseButton = closeButton
            closeButton?.setOnClickListener {
                toggleSideBar()
            }
        }

        // Binds the side menu list to the view model. Each MainActivityTask and
        // MainActivityClickHandler is distinguished only by its int code.
        MainActivityHelper.bind(
            viewModel,
            requireViewById<SideMenuListView>(R.id.side_list),
            MainActivityTask(this, 1),
            MainActivityClickHandler(this, 0),
            MainActivityClickHandler(this, 1),
            MainActivityClickHandler(this, 2),
            MainActivityClickHandler(this, 3),
            MainActivityTask(this, 0),
        )

        mLayoutTabs = requireViewById(R.id.layout_tabs)

        // Used for the center footer button. It opens the url with a fixed page name, then logs a
        // tab-bar tap with empty button text, but only when a screen name is available.
        val footerListener = object : Footer.FooterListener {
            override fun onClick(url: String, type: FirebaseAnalyticsEventComponent.TabType) {
                openUrl(false, false, url, "\u8cd1\u3084\u304b\u3057")
                val screenName = getCurrentScreenName() ?: return
                Analytics.firebaseEvent(this@MainActivity).footer.onTabBarTap(screenName, type, "")
            }
        }
        val appFooter = footerComponent as Footer
        appFooter.jackComponent = jackComponent
        appFooter.appPrefs = appPrefs
        appFooter.jackImageRepository = jackImageRepository
        // The footer layout is inflated fresh into mLayoutTabs. Every view field of Footer must be
        // assigned before getButtonDrawable or setDefaultFooter use it below.
        mLayoutTabs.removeAllViews()
        View.inflate(this, R.layout.activity_main_footer, mLayoutTabs)
        appFooter.tabView = requireViewById(R.id.tabs)
        appFooter.footerIcon = requireViewById(R.id.footer_back_image)
        appFooter.footerTop = requireViewById(R.id.footer_top)
        appFooter.footerSearch = requireViewById(R.id.footer_search)
        appFooter.footerFavorite = requireViewById(R.id.footer_favorite)
        appFooter.footerMyPage = requireViewById(R.id.footer_mypage)
        // The three EnumMaps keyed by ButtonName start empty and are filled by the
        // getButtonDrawable calls below.
        appFooter.stateListDrawableMap = EnumMap(JackComponent.JackFooterComponent.ButtonName::class.java)
        appFooter.drawableMap = EnumMap(JackComponent.JackFooterComponent.ButtonName::class.java)
        appFooter.stateColorMap = EnumMap(JackComponent.JackFooterComponent.ButtonName::class.java)
        appFooter.tabOverGray = requireViewById(R.id.tabs_over_gray)
        appFooter.footerCenterButtonSpace = requireViewById(R.id.footer_center_button_space)
        appFooter.centerFooter = requireViewById(R.id.center_footer)
        appFooter.footerShadow = requireViewById(R.id.footer_shadow)
        // The footer is padded by the bottom system bar inset. The insets are returned unconsumed,
        // so other views still receive them, unlike the login and floating layouts below.
        ViewCompat.setOnApplyWindowInsetsListener(requireViewById(R.id.layout_footer)) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, 0, 0, insets.bottom)
            windowInsets
        }
        // Returning false from the touch listener lets the click listener below still run.
        appFooter.centerFooter.setOnTouchListener { _: View, _: MotionEvent -> false }
        appFooter.centerFooter.setOnClickListener {
            appFooter.onCenterFooterClick(footerListener)
        }
        // With a jack footer config, each of the four buttons is paired with its DefaultFooter
        // entry and the background image is loaded from the config. Without a config, the default
        // footer is drawn.
        val jackFooter = jackComponent.footerComponent
        if (jackFooter != null) {
            appFooter.getButtonDrawable(this, jackFooter, JackComponent.JackFooterComponent.ButtonName.HOME, FooterComponent.DefaultFooter.TOP)
            appFooter.getButtonDrawable(this, jackFooter, JackComponent.JackFooterComponent.ButtonName.SEARCH, FooterComponent.DefaultFooter.SEARCH)
            appFooter.getButtonDrawable(this, jackFooter, JackComponent.JackFooterComponent.ButtonName.FAVORITE, FooterComponent.DefaultFooter.MY_FAVORITE)
            appFooter.getButtonDrawable(this, jackFooter, JackComponent.JackFooterComponent.ButtonName.MY_PAGE, FooterComponent.DefaultFooter.MY_PAGE)
            CoilUtil.loadInto(appFooter.footerIcon, jackFooter.footer.backgroundImageUrl.selectDeviceImage())
        } else {
            appFooter.setDefaultFooter(this)
        }

        sideBar = findViewById(R.id.side_bar)
        mLayoutLogin = requireViewById(R.id.layout_login)
        footer = findViewById(R.id.footer)
        footerNoLogin = findViewById(R.id.footer_noLogin)
        layoutSnackBar = requireViewById(R.id.layout_snackbar)
        frameMusicPlayer = findViewById(R.id.frame_music_player)
        layoutMusicPlayer = findViewById(R.id.layout_music_player)
        musicPlayerPickerOverGray = findViewById(R.id.music_player_picker_over_gray)
        musicPlayerOverGray = findViewById(R.id.music_player_over_gray)
        musicPlayerPicker = findViewById(R.id.music_player_picker)
        musicPlayer = findViewById(R.id.music_player)
        // Long press is disabled so that holding a finger is never turned into a long press; a
        // long press would keep onSingleTapUp from being reported.
        val gestureDetector = GestureDetector(this, musicPlayerGestureListner)
        musicPlayerGestureDetector = gestureDetector
        gestureDetector.setIsLongpressEnabled(false)
        val touchView = findViewById<View>(R.id.touch_music_player)
        touchMusicPlayer = touchView
        // Both the overlay and the swipe row send their touches through onTouch, which forwards
        // them to the gesture detector.
        touchView?.setOnTouchListener(this)
        val swipeTextLayout = findViewById<ViewGroup>(R.id.layout_music_player_swipe_text)
        layoutMusicPlayerSwipeText = swipeTextLayout
        swipeTextLayout?.setOnTouchListener(this)
        musicPlayerSwipeText = findViewById(R.id.music_player_swipe_text)
        maintenanceComposeView = requireViewById(R.id.maintenance_screen)
        pontaPointNotLinkedBottomSheetView = requireViewById(R.id.ponta_point_not_linked_bottom_sheet)
        musicAutoPlaySettingDialogView = requireViewById(R.id.music_auto_play_setting_dialog)
        overlayComposeView = requireViewById(R.id.overlay_screen)
        val commonDialogComposeView = requireViewById<ComposeView>(R.id.common_dialog_compose_view)
        // The composition is disposed when the activity's lifecycle is destroyed, not when the
        // view is detached.
        commonDialogComposeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        commonDialogComposeView.setContent {
            SmartpassTheme(false) {
                MainActivityDialogContent(this@MainActivity).Content()
            }
        }
        requireViewById<View>(R.id.button_login).setOnClickListener {
            launchLogin(null, null, null, false)
        }
        // The login layout is padded for the side and bottom insets and then consumes them, so its
        // children are not padded a second time.
        ViewCompat.setOnApplyWindowInsetsListener(mLayoutLogin) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, 0, insets.right, insets.bottom)
            WindowInsetsCompat.CONSUMED
        }
        val floatingLayout = requireViewById<View>(R.id.layout_floating)
        // The floating layout takes all four insets as margins rather than padding, and also
        // consumes them.
        ViewCompat.setOnApplyWindowInsetsListener(floatingLayout) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
            mlp.setMargins(insets.left, insets.top, insets.right, insets.bottom)
            v.layoutParams = mlp
            WindowInsetsCompat.CONSUMED
        }
        // The launch link is forwarded to Adjust on every creation, whether or not a saved bundle
        // exists.
        val intent = intent
        intent?.data?.let { data ->
            Adjust.processDeeplink(AdjustDeeplink(data), applicationContext)
        }

        // The start tab defaults to home. Only a launch link that handleAppScheme does not consume
        // can change it.
        var tabId = "MENU_ID_TOP"
        uiTabTitles = mutableMapOf(
            "MENU_ID_TOP" to getString(R.string.tab_home),
            "MENU_ID_SEARCH" to getString(R.string.tab_search),
            "MENU_ID_MY_FAVORITE" to getString(R.string.tab_my_favorite),
            "MENU_ID_MY_PAGE" to getString(R.string.tab_my_page)
        )

        // updateScrollPosition is passed as the callback for the device request.
        DeviceRepositoryHelper.request(this, { updateScrollPosition() }, deviceRepository)

        categoryTabs["MENU_ID_CATEGORY_LIST"] =
            TabInfo("MENU_ID_CATEGORY_LIST", SearchCategoryFragment::class.java.name)

        (footerComponent as Footer).tabView?.initTabs()

        // The footer tabs are entered in a fixed order, with each URL check placed next to its
        // tab.
        tabs = HashMap()
        tabs?.put(
            "MENU_ID_TOP",
            TabInfo("MENU_ID_TOP", FirebaseAnalyticsEventComponent.TabType.Home, TabOsusumeFragment::class.java.name)
        )
        checkSearchUrl()
        tabs?.put(
            "MENU_ID_SEARCH",
            TabInfo("MENU_ID_SEARCH", FirebaseAnalyticsEventComponent.TabType.Find, TabSearchFragment::class.java.name)
        )
        checkFavoriteUrl()
        // The favorite fragment class is fixed when this entry is created, so a change of the
        // ComposeFavorite flag takes effect only on the next creation.
        if (featureManager.isEnabled(FeatureFlag.ComposeFavorite)) {
            tabs?.put(
                "MENU_ID_MY_FAVORITE",
                TabInfo("MENU_ID_MY_FAVORITE", FirebaseAnalyticsEventComponent.TabType.Favorite, TabFavoriteFragment::class.java.name)
            )
        } else {
            tabs?.put(
                "MENU_ID_MY_FAVORITE",
                TabInfo("MENU_ID_MY_FAVORITE", FirebaseAnalyticsEventComponent.TabType.Favorite, TabFavoriteFragmentOld::class.java.name)
            )
        }
        checkMyPageUrl()
        tabs?.put(
            "MENU_ID_MY_PAGE",
            TabInfo("MENU_ID_MY_PAGE", FirebaseAnalyticsEventComponent.TabType.MyPage, TabMyPageFragment::class.java.name)
        )

        // A tap on the picker calls hideMusicPlayerPicker with showPlayer true, which brings the
        // full mini player back.
        musicPlayerPicker?.setOnClickListener {
            hideMusicPlayerPicker(true)
        }

        // The music SDK may have refused to start (SmapassApplication); the app then runs on without music.
        try {
            musicManager.playback.addEventCallback(musicEventCallback)
        } catch (e: PlaybackException) {
            Log.w("MainActivity", "music SDK not initialised", e)
        }

        // The receiver is registered with LocalBroadcastManager under the same action string that
        // sendFooterUpdate uses, so only broadcasts from this process reach it.
        val filter = IntentFilter()
        filter.addAction("MainActivity:FooterUpdateReceiver")
        footerUpdateReceiver?.let { LocalBroadcastManager.getInstance(this).registerReceiver(it, filter) }

        // The flow emits the whole pending event list and is collected only while STARTED. Each
        // event is handled and then removed by equality, so two equal events in the list are both
        // removed after one is handled. Events left in the list when collection stops are
        // delivered again on the next start.
        viewModel.uiEvents.onEach { events ->
            for (event in events) {
                when (event) {
                    is MainViewModel.UiEvent.ShowWebView -> {
                        openUrl(false, false, event.url, null)
                    }

                    is MainViewModel.UiEvent.ShowPontaBoost -> run {
                        val walletResult = event.walletResult
                        val titles = uiTabTitles
                        val current = currentTab
                        var pageName: String? =
                            if (current != null && titles != null && titles.containsKey(current.tag)) titles[current.tag] else null
                        if (pageName == null) {
                            pageName = "\u30db\u30fc\u30e0"
                        }
                        if (!AppRepository.isLogin(this@MainActivity)) {
                            launchLogin(null, null, null, false)
                            return@run
                        }
                        // A Success result picks the target by plan: premium, smartpass, or
                        // neither. A Legal result uses the value stored in PontaDataSet, and any
                        // other result opens nothing.
                        var uri: Uri
                        if (walletResult is WalletInquiryResult.Success) {
                            uri = if (AppRepository.isPremium()) {
                                Uri.parse("https://points.app.example/normal.html")
                            } else if (AppRepository.isSmartpass()) {
                                Uri.parse("https://points.app.example/light.html")
                            } else {
                                Uri.parse("https://gate.app.example/gate/allocate/?ru=aHR0cHM6Ly9lbnRlcnRhaW5tZW50LnBhc3MuYXVvbmUuanAv")
                            }
                            // Premium and smartpass targets gain query parameters. For example, a
                            // smartpass user whose pontaLink is false gets status=1, pontasts=0
                            // and inmove=home_ppboost.
                            if (AppRepository.isPremium() || AppRepository.isSmartpass()) {
                                uri = uri.buildUpon()
                                    .appendQueryParameter("status", if (AppRepository.isPremium()) "2" else "1")
                                    .appendQueryParameter("pontasts", if (walletResult.pontaLink) "1" else "0")
                                    .appendQueryParameter("inmove", "home_ppboost")
                                    .build()
                            }
                        } else {
                            if (walletResult !is WalletInquiryResult.Legal) {
                                return@run
                            }
                            uri = Uri.parse(PontaDataSet.getPontaPointBarValue(appPrefs))
                        }
                        // The target opens inside the visible child fragment, and nothing opens
                        // when that child is not a TabBaseFragment.
                        val fragment = getCurrentTabFragment()?.findChildFragment()
                        if (fragment is TabBaseFragment) {
                            fragment.openUrl(uri.toString(), gaPageName = pageName)
                        }
                    }

                    is MainViewModel.UiEvent.ShowRepairSupportEntry -> {
                        // Each event builds a new "tab_other" entry that no tab table holds, and
                        // replaceTab shows it.
                        replaceTab(TabInfo("tab_other", TabRepairSupportEntryFragment::class.java.name), null)
                    }

                    is MainViewModel.UiEvent.ShowCouponCourseSelect -> {
                        openPickableCouponSelect(event.shelfId, false)
                    }

                    is MainViewModel.UiEvent.ShowCouponCourseDetail -> {
                        openPickableCouponDetail(event.shelfId, event.courseId, false)
                    }

                    is MainViewModel.UiEvent.CompletePickableCouponSelected -> {
                        // Both coupon outcomes first rebuild the home tab and only then ask the
                        // view model for the matching dialog.
                        openTab("MENU_ID_TOP", true)
                        viewModel.requestOpenPickableCouponCompleteDialog()
                    }

                    is MainViewModel.UiEvent.AlreadyPickableCouponSelected -> {
                        openTab("MENU_ID_TOP", true)
                        viewModel.requestOpenPickableCouponAlreadySelectedDialog(event.selectedCourseId, event.course)
                    }

                    is MainViewModel.UiEvent.MoveHome -> {
                        openTab("MENU_ID_TOP", true)
                    }

                    is MainViewModel.UiEvent.ShowOverlay -> {
                        overlayComposeView.visibility = View.VISIBLE
                    }

                    is MainViewModel.UiEvent.HideOverlay -> {
                        overlayComposeView.visibility = View.GONE
                    }

                    is MainViewModel.UiEvent.ChangeScreenCaptureMode -> {
                        // isEnable true clears FLAG_SECURE, so screenshots and screen recording
                        // are allowed; false sets the flag.
                        if (event.isEnable) {
                            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        } else {
                            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                        }
                    }

                    is MainViewModel.UiEvent.ChangeScreenLight -> {
                        if (event.isLightUp) {
                            screenLightManager.releaseScreenLight(this@MainActivity)
                        } else {
                            screenLightManager.keepScreenOn(this@MainActivity)
                        }
                    }

                    is MainViewModel.UiEvent.ShowLocationPreDialog -> {
                        // These three events only set dialogState on the view model; the activity
                        // shows nothing itself.
                        viewModel.dialogState.value = MainViewModel.DialogState.LocationPre
                    }

                    is MainViewModel.UiEvent.ShowLocationPrivacyDialog -> {
                        viewModel.dialogState.value = MainViewModel.DialogState.LocationPrivacy
                    }

                    is MainViewModel.UiEvent.RequestLocationPermissionDialog -> {
                        viewModel.dialogState.value = MainViewModel.DialogState.LocationPermission
                    }
                }
                // Removes the handled event from the queue
                viewModel.mutableUiEvents.update { list -> list.filter { it != event } }
            }
        }.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).launchIn(lifecycleScope)

        // Both music events act only for premium users. resetState is called for either event
        // whether or not the user is premium.
        musicManager.uiEvents.onEach { event ->
            if (event is MusicManager.UiEvent.InitRequestPLayMusic) {
                if (AppRepository.isPremium()) {
                    musicManager.playPlaylist(event.playlistId, false, false)
                }
                musicManager.resetState()
            } else if (event is MusicManager.UiEvent.OpenFullScreenPlayer) {
                if (AppRepository.isPremium()) {
                    musicManager.openPlaylist(this@MainActivity, event.playlistId, event.isAutoPlay)
                }
                musicManager.resetState()
            }
        }.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).launchIn(lifecycleScope)

        // The launch link is parsed only on a fresh start. After a recreation with a bundle, tabId
        // stays MENU_ID_TOP.
        if (bundle == null) {
            if (intent != null) {
                val data = intent.data
                if (data != null) {
                    val uri = UrlUtility.toSmpsAppUri(data)
                    // A non-null result means the link opened its own screen. Otherwise
                    // resolveTabForUri picks the tab, for example MENU_ID_MY_FAVORITE for a
                    // smps-app uri with host favorite, and a null or empty result leaves home.
                    if (handleAppScheme(uri) == null) {
                        val first = resolveTabForUri(uri).first
                        if (!first.isNullOrEmpty()) {
                            tabId = first
                        }
                    }
                }
            }
        }

        // When logged out and the target needs login, handleLoginRedirect starts login and
        // onCreate returns here. The tab listener, launch bookkeeping and analytics below are then
        // skipped for this creation.
        if (isLoginRequired()) {
            if (handleLoginRedirect(tabId, getIntent())) {
                return
            }
        }

        val tabView = (footerComponent as Footer).tabView
        val currentTabs = tabs
        // There are three outcomes. A known footer or hidden tab is selected, opened and reported.
        // tab_webview opens the link in the web view tab. Anything else is parked in pendingTabId
        // while hiddenTabs is still empty.
        if ((currentTabs != null && currentTabs.containsKey(tabId)) || hiddenTabs.containsKey(tabId)) {
            tabView?.setCurrentTab(tabId)
            openTab(tabId, false)
            // The intent data may be null, and sendOpenReport still schedules openSchemeInTab,
            // which returns at once for null.
            sendOpenReport(getIntent().data, true)
        } else if (tabId == "tab_webview") {
            val data = getIntent().data
            if (data != null) {
                openUriInWebView(data)
            }
        } else if (hiddenTabs.isEmpty()) {
            pendingTabId = tabId
        }

        // The listener is attached only after the initial openTab call above.
        tabView?.setOnTabChangeListener(mOnTabChangeListener)
        appPrefs.onLaunch()

        // The login state is reset only while logged in.
        if (!isLoginRequired()) {
            appPrefs.resetLoginState()
        }

        // Zero means no first-launch time has been stored yet, so the time is written only once.
        if (appPrefs.getFirstLaunchTime() == 0L) {
            appPrefs.setFirstLaunchTime(System.currentTimeMillis())
        }

        AnalyticsComponent.getInstance(this).firebaseUserProperty.setLivelyCpName(jackComponent)
        AnalyticsComponent.getInstance(this).reproComposite.dateLaunchAndInitialActivationEvent(appPrefs)
        // Captured for the uiMode comparison in onNewIntent and onConfigurationChanged.
        uiMode = resources.configuration.uiMode

        // Each emission opens login with no target, and launchLogin then defaults the target to
        // MENU_ID_TOP.
        viewModel.loginRequest.observe(this) {
            launchLogin(null, null, null, false)
        }

        // drop(1) skips the state flow's current value, so location is reported only on later
        // changes. The coroutine runs until lifecycleScope is cancelled at destroy, including
        // while the activity is stopped.
        lifecycleScope.launch {
            locationPermissionManager.state.drop(1).collect {
                LocationManager.instance.reportLocationState(locationPermissionManager.hasLocationPermission())
            }
        }
    }

    /**
     * Managed-dialog callback. Callers run removeDialog(0) before assigning a new
     * networkErrorDialog, so showDialog(0) asks here again and gets the new instance instead of
     * the cached one.
     */
    override fun onCreateDialog(id: Int, args: Bundle?): Dialog? {
        if (id == 0) {
            return networkErrorDialog
        }
        return super.onCreateDialog(id, args)
    }

    /**
     * The receiver is unregistered before super.onDestroy. Removing the music callback is guarded
     * the same way as adding it, because the SDK may not have started.
     */
    override fun onDestroy() {
        val receiver = footerUpdateReceiver
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
            footerUpdateReceiver = null
        }
        // A PlaybackException here is only logged and does not stop the rest of onDestroy.
        try {
            musicManager.playback.removeEventCallback(musicEventCallback)
        } catch (e: PlaybackException) {
            Log.w("MainActivity", "music SDK not initialised", e)
        }
        super.onDestroy()
    }

    /**
     * If the uiMode changed since creation, the activity restarts itself with the new intent and
     * no transition instead of handling it. super.startActivity bypasses this class's override, so
     * the open_in_webview check and the bottom-sheet dismissal do not apply to it.
     */
    override fun onNewIntent(intent: Intent) {
        val configuration = resources.configuration
        if (applicationContext != null && configuration.uiMode != uiMode) {
            finish()
            super.startActivity(intent)
            overridePendingTransition(0, 0)
            return
        }
        super.onNewIntent(intent)

        // isPushIntent still reads the old intent here, because setIntent comes later. If the old
        // intent was a push launch and the new one carries extra_is_get_token false, the new one
        // is marked as push too; a missing extra defaults to true and never marks it.
        if (isPushIntent() && !intent.getBooleanExtra("extra_is_get_token", true)) {
            intent.putExtra("extra_is_push", true)
        }

        // Only the first new intent that carries data is forwarded to Adjust after creation.
        if (adjustDeeplinkPending) {
            intent.data?.let {
                Adjust.processDeeplink(AdjustDeeplink(it), applicationContext)
                adjustDeeplinkPending = false
            }
        }
        setIntent(intent)

        val data = intent.data
        // When logged in, the link is handled directly. When logged out, handleLoginRedirect goes
        // first, and the link is handled only if it did not start login.
        if (data != null && (!isLoginRequired() || !handleLoginRedirect(null, intent))) {
            handleSchemeUri(UrlUtility.toSmpsAppUri(data), true)
        }
    }

    /**
     * When the exit prompt is up as the activity pauses, dialog 0 is removed if it is showing and
     * both references are cleared.
     */
    override fun onPause() {
        super.onPause()
        val dialog = backPressDialog
        if (dialog != null && dialog.isShowing) {
            val shownDialog = networkErrorDialog
            if (shownDialog != null && shownDialog.isShowing) {
                removeDialog(0)
                networkErrorDialog = null
            }
            backPressDialog = null
        }
        // The mini player view is detached from the playback UI while paused; onResume attaches it
        // again.
        appPrefs.setAppActive(applicationContext, false)
        val playbackUi = musicManager.playbackUi
        playbackUi.hide()
        playbackUi.setMiniPlayer(null)
    }

    /**
     * Mirrors onPause by handing the playback UI this activity's mini player view and showing it.
     */
    override fun onResume() {
        super.onResume()
        val playbackUi = musicManager.playbackUi
        playbackUi.setMiniPlayer(musicPlayer)
        playbackUi.show()

        // Cookies are cleared on every resume while logged out.
        if (isLoginRequired()) {
            cookieManager.clearAll()
        }

        // Everything below runs only while appActive is true.
        if (appActive) {
            if (!isPushIntent() && loginManager.isLoggedIn()) {
                OpoPushPermissionWorker.enqueue(applicationContext)
            }

            AnalyticsComponent.getInstance(this).reproUserProperty.setSettingPush(this)

            val isLocationChecked = locationChecked
            val hasAppLink = intent.data != null

            // The location check runs until some path sets locationChecked, and it is skipped
            // while the intent carries a link. A disabled provider reports false and a granted
            // permission reports true. When no rationale would be shown, the first pass queues the
            // pre-dialog if it has never been shown, or the permission dialog otherwise, and
            // leaves locationChecked false; the next resume reports false. When a rationale would
            // be shown, false is reported.
            if (!isLocationChecked && !hasAppLink) {
                val locationManager = LocationManager.instance
                val permissionManager = viewModel.locationPermissionManager
                if (!permissionManager.isProviderEnabled()) {
                    locationManager.reportLocationState(false)
                    locationChecked = true
                } else if (permissionManager.hasLocationPermission()) {
                    locationManager.reportLocationState(true)
                    locationChecked = true
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION") &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")
                ) {
                    // Example: on the first resume without permission, with the pre-dialog never
                    // shown, ShowLocationPreDialog is queued and locationDialogRequested becomes
                    // true. On the next resume this branch skips to the else, which reports false
                    // and sets locationChecked.
                    if (!viewModel.locationDialogRequested) {
                        viewModel.locationDialogRequested = true
                        if (!viewModel.appPrefs.isLocationPreDialogShown()) {
                            viewModel.mutableUiEvents.update { it + MainViewModel.UiEvent.ShowLocationPreDialog }
                        } else {
                            viewModel.mutableUiEvents.update { it + MainViewModel.UiEvent.RequestLocationPermissionDialog }
                        }
                    } else {
                        locationManager.reportLocationState(false)
                        locationChecked = true
                    }
                } else {
                    locationManager.reportLocationState(false)
                    locationChecked = true
                }
            }
            // With reproPending set and location already checked, reproManager is initialized,
            // both flags are cleared, and onResume ends here.
            if (reproPending) {
                if (locationChecked) {
                    reproManager.initialize(this)
                    locationChecked = false
                    reproPending = false
                    return
                }
                reproPending = true
            }
        }
    }

    /**
     * The login state is recomputed on every start. The side menu is reloaded only when the
     * logged-in flag, the first element of the pair, differs from its value before.
     */
    override fun onStart() {
        super.onStart()
        val loginFlow = viewModel.loginState
        val wasLoggedIn = loginFlow.value.first
        val status = viewModel.resolveLoginState()
        loginFlow.value = status
        if (wasLoggedIn != status.first) {
            viewModel.loadSideMenu()
        }
        // Collecting starts here and is stopped in onStop.
        loginActionManagerHelper?.startCollecting()
        pontaPassBoostAbTestManager.applyRemoteConfig()
    }

    override fun onStop() {
        super.onStop()
        loginActionManagerHelper?.stopCollecting()
    }

    /**
     * Reached only for configuration changes that the activity declares it handles itself. A
     * uiMode change restarts the activity just as in onNewIntent.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val intent = intent
        if (applicationContext != null && newConfig.uiMode != uiMode) {
            finish()
            super.startActivity(intent)
            overridePendingTransition(0, 0)
        }
    }

    /**
     * Only the touch overlay and the swipe row are handled; any other view gets false so its own
     * handling runs.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v != touchMusicPlayer && v != layoutMusicPlayerSwipeText) {
            return false
        }
        // performClick keeps click accessibility events for a view that consumes touches. The
        // result is the detector's answer, or false when there is no detector.
        v.performClick()
        return musicPlayerGestureDetector?.onTouchEvent(event) ?: false
    }

    /**
     * Sees every touch before any view does. ACTION_DOWN outside the player or picker schedules
     * hideRunnable after 150 ms, unless the player is hidden, the footer gray overlay is showing,
     * or the touch lands on the side bar or open drawer. ACTION_UP and ACTION_CANCEL cancel a
     * pending hide and schedule showRunnable after 750 ms. ACTION_MOVE hides the view while
     * dragging. Every event is still dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!musicPlayerHidden && (footerComponent as Footer).tabOverGray.visibility != View.VISIBLE) {
                    val x = ev.x
                    // On tablets, a touch whose x falls inside the side bar's horizontal span in
                    // window coordinates passes through without scheduling a hide. On phones, any
                    // touch while the drawer is open passes through.
                    if (AppRepository.isTablet) {
                        val location = IntArray(2)
                        sideBar?.getLocationInWindow(location)
                        val left = location[0]
                        val right = (sideBar?.width ?: 0) + left
                        if (x >= left && x <= right) {
                            return super.dispatchTouchEvent(ev)
                        }
                    } else if (drawerLayout?.isOpen == true) {
                        return super.dispatchTouchEvent(ev)
                    }
                    val touchX = ev.x
                    val touchY = ev.y
                    val picker = musicPlayerPicker
                    val player = musicPlayer
                    val swipeText = layoutMusicPlayerSwipeText
                    if (picker != null && player != null && swipeText != null) {
                        val location = IntArray(2)
                        val width: Int
                        val height: Int
                        // The hit box is the picker while it is visible. Otherwise it is the
                        // player extended downward by the swipe row's height. For example, a
                        // player at y 1500 that is 160 tall, with a 60-tall row, gives a box from
                        // 1500 to 1720.
                        if (picker.visibility == View.VISIBLE) {
                            picker.getLocationInWindow(location)
                            width = picker.width
                            height = picker.height
                        } else {
                            player.getLocationInWindow(location)
                            width = player.width
                            height = player.height + swipeText.height
                        }
                        val left = location[0].toFloat()
                        val top = location[1].toFloat()
                        // Only touches outside the box schedule the hide; a touch on the player
                        // itself leaves it in place.
                        if (!(touchX >= left && touchX <= width + left && touchY >= top && touchY <= height + top)) {
                            handler.removeCallbacks(showRunnable)
                            handler.postDelayed(hideRunnable, 150L)
                        }
                    } else {
                        handler.removeCallbacks(showRunnable)
                        handler.postDelayed(hideRunnable, 150L)
                    }
                }
            }

            // Removing hideRunnable here also cancels a hide that has not yet run.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(hideRunnable)
                handler.postDelayed(showRunnable, 750L)
            }

            // For example, with the player expanded, a finger held outside it for 150 ms and then
            // moved calls hideMusicPlayer(false), which sets autoHidden.
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    if (musicPlayerCollapsed) {
                        hideMusicPlayerPicker(false)
                    } else {
                        hideMusicPlayer(false)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Every startActivity call made from this activity passes through here, including those in
     * handleAppScheme and onQrCodeDecoded. An open bottom sheet is dismissed first.
     */
    override fun startActivity(intent: Intent) {
        dismissBottomSheet()
        val data = intent.data
        // An http or https intent with open_in_webview=true opens in the in-app web view with that
        // parameter removed, instead of in another app.
        if (data != null &&
            (TextUtils.equals(data.scheme, "http") || TextUtils.equals(data.scheme, "https")) &&
            TextUtils.equals(data.getQueryParameter("open_in_webview"), "true")
        ) {
            openUrl(false, false, UrlUtility.removeOpenInWebviewParam(data), null)
            return
        }
        super.startActivity(intent)
    }

    /**
     * A cancelled scan or empty text is ignored. http and https open in the app, and smps-app goes
     * through handleSchemeUri as a non-new intent.
     */
    override fun onQrCodeDecoded(text: String?, canceled: Boolean) {
        if (canceled || text.isNullOrEmpty()) {
            return
        }
        // Text that starts with "http" but parses to another scheme, such as "httpx:", falls
        // through to the ACTION_VIEW attempt below.
        if (text.startsWith("http") || text.startsWith("smps-app")) {
            val uri = Uri.parse(text)
            if (uri.scheme == "http" || uri.scheme == "https") {
                openUrl(false, false, text, getCurrentScreenName())
                return
            }
            if (uri.scheme == "smps-app") {
                handleSchemeUri(UrlUtility.toSmpsAppUri(uri), false)
                return
            }
        }
        // Any other text is offered to the system as ACTION_VIEW. If that throws, for example when
        // no app handles it, an error dialog shows the text.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(text))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } catch (e: Exception) {
            MiniappDialogFragment.newInstance(null, MiniappDialogFragment.Type.ERROR_LAUNCH, text)
                .show(supportFragmentManager, null)
        }
    }

    /**
     * Back is handled as a chain, and the first step that applies ends it: close the drawer, let
     * the visible child consume back, pop the tab's child stack, return to previousTab or home,
     * and finally show the exit prompt.
     */
    override fun provideOnBackPressedCallback(): OnBackPressedCallback {
        // The callback from the superclass, used whenever back should get its default handling.
        val superCallback = super.provideOnBackPressedCallback()
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // On phones, an open drawer is closed and nothing else happens.
                val drawerLayout = drawerLayout
                if (drawerLayout != null) {
                    val sideBar = sideBar
                    if (sideBar != null && drawerLayout.isDrawerOpen(sideBar)) {
                        drawerLayout.closeDrawer(sideBar)
                        return
                    }
                }

                // With no tab fragment in R.id.content, default back handling runs.
                val topFragment = getCurrentTabFragment()
                if (topFragment == null) {
                    superCallback.handleOnBackPressed()
                    return
                }

                // A TabBaseFragment child may consume back itself. The footer broadcast is sent
                // whether or not it did.
                val fragment = topFragment.findChildFragment()
                var tabHandledBackPress = false
                if (fragment is TabBaseFragment) {
                    tabHandledBackPress = fragment.consumesBackPress()
                    sendFooterUpdate(this@MainActivity)
                }
                if (tabHandledBackPress) {
                    return
                }

                // A pop after state saving throws IllegalStateException, which is swallowed and
                // counts as nothing popped.
                var tabPopped = false
                try {
                    tabPopped = topFragment.childFragmentManager.popBackStackImmediate()
                } catch (ignored: IllegalStateException) {
                }
                if (tabPopped) {
                    return
                }

                // The news and category lists return to previousTab, or to home when there is
                // none.
                if (currentTab?.tag == "MENU_ID_NEWS_LIST" || currentTab?.tag == "MENU_ID_CATEGORY_LIST") {
                    openTab(previousTab?.tag ?: "MENU_ID_TOP", false)
                    return
                }

                // Any other non-footer screen with a recorded previous tab returns to that tab.
                val previous = previousTab
                if (previous != null) {
                    openTab(previous.tag, false)
                    return
                }

                val currentTabs = tabs
                val currentTag = currentTab?.tag
                val hasCurrentTab = currentTabs != null && currentTag != null && currentTabs.containsKey(currentTag)
                // A web view, hidden or replaced tab with no previousTab falls back to home.
                if (!hasCurrentTab) {
                    openTab("MENU_ID_TOP", false)
                    return
                }

                // On a footer tab's root the exit prompt is built. Its key is the current tab's
                // className, so showOrStoreDialog shows it immediately as dialog 0.
                val shownDialog = networkErrorDialog
                if (shownDialog == null || !shownDialog.isShowing) {
                    val builder = AlertDialog.Builder(this@MainActivity)
                    builder.setTitle(R.string.backpress_dialog_title)
                    builder.setIcon(R.drawable.icon)
                    builder.setMessage(R.string.backpress_dialog_message)
                    builder.setCancelable(true)
                    builder.setPositiveButton(resources.getString(R.string.yes)) { _, _ ->
                        finish()
                    }
                    builder.setNegativeButton(resources.getString(R.string.no)) { _, _ ->
                        backPressDialog = null
                    }
                    builder.setOnCancelListener {
                        backPressDialog = null
                    }
                    val dialog = builder.create()
                    val tab = currentTab
                    if (tab != null) {
                        // Yes finishes the activity; No or cancel only clears backPressDialog.
                        showOrStoreDialog(tab.className, dialog)
                    }
                    backPressDialog = dialog
                } else {
                    // When dialog 0 is already showing, for example the offline notice, the
                    // default back handling runs instead of a second prompt.
                    superCallback.handleOnBackPressed()
                }
            }
        }
    }

    /**
     * Every tab transaction in this class is committed here after any bottom sheet is dismissed.
     * commit after state saving throws IllegalStateException; the transaction is then dropped,
     * false is returned, and callers skip their footer updates.
     */
    fun commitTransaction(transaction: FragmentTransaction): Boolean {
        dismissBottomSheet()
        return try {
            transaction.commit()
            true
        } catch (e: IllegalStateException) {
            false
        }
    }

    /**
     * A new snack bar view is inflated into layoutSnackBar on every call and shown for 4000 ms.
     */
    fun showSnackBar(text: String, actionText: String?, listener: View.OnClickListener?) {
        val parent = layoutSnackBar
        val snackBarView = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_snackbar_view, parent, false) as CustomSnackBarView
        snackBarView.setText(text)

        val snackBar = CustomSnackBar(parent.context, parent, snackBarView, snackBarView)
        val snackBarLayout = snackBar.view as ViewGroup
        // The snack bar's own background and padding are removed so that only the custom view's
        // look shows.
        snackBarLayout.setBackgroundColor(
            ContextCompat.getColor(snackBarLayout.context, android.R.color.transparent)
        )
        snackBarLayout.setPadding(0, 0, 0, 0)
        snackBar.duration = 4000

        // The action button is shown only when both the text and the listener are given. A tap
        // runs the listener and then dismisses the bar.
        val actionView = (snackBarLayout.getChildAt(0) as CustomSnackBarView).actionView
        if (!actionText.isNullOrEmpty() && listener != null) {
            actionView.visibility = View.VISIBLE
            actionView.text = actionText
            actionView.setOnClickListener {
                listener.onClick(it)
                snackBar.dismiss()
            }
        } else {
            actionView.visibility = View.GONE
            actionView.setOnClickListener(null)
        }
        snackBar.show()
    }

    /**
     * Maps a url onto a footer tab by comparing its host and path, without scheme or trailing
     * slash, against the stored tab settings. The order is any top entry for home, then
     * byPurposeTop for search, myCouponTop for favorite and myPageTop for my page. The result
     * keeps the original url's query and fragment through createTabParams. It returns null when
     * there are no settings or no match.
     */
    fun resolveTabForUrl(url: String?): HashMap<String, String?>? {
        val tab = appPrefs.getTabSettings() ?: return null
        val actualUrl = normalizeUrl(url)
        val jackFooter = jackComponent.footerComponent
        val topTabs = tab.top
        // For example, a url with host h and path /a/ normalizes to h/a and matches a top entry
        // whose own url also normalizes to h/a.
        if (!topTabs.isNullOrEmpty()) {
            for (info in topTabs) {
                if (matchesTabUrl(actualUrl, info, jackFooter, JackComponent.JackFooterComponent.ButtonName.HOME)) {
                    return createTabParams("MENU_ID_TOP", url)
                }
            }
        }
        // For search, favorite and my page, a non-empty button url from the jack footer config
        // takes precedence over the stored setting (see matchesTabUrl).
        if (matchesTabUrl(actualUrl, tab.byPurposeTop, jackFooter, JackComponent.JackFooterComponent.ButtonName.SEARCH)) {
            return createTabParams("MENU_ID_SEARCH", url)
        }
        if (matchesTabUrl(actualUrl, tab.myCouponTop, jackFooter, JackComponent.JackFooterComponent.ButtonName.FAVORITE)) {
            return createTabParams("MENU_ID_MY_FAVORITE", url)
        }
        if (matchesTabUrl(actualUrl, tab.myPageTop, jackFooter, JackComponent.JackFooterComponent.ButtonName.MY_PAGE)) {
            return createTabParams("MENU_ID_MY_PAGE", url)
        }
        return null
    }

    /**
     * For a smps-app uri or a pass app link, the target is its url query parameter. An http or
     * https uri is used whole, and any other scheme is ignored.
     */
    fun openUriInWebView(uri: Uri) {
        val scheme = uri.scheme
        val url: String?
        if (uri.scheme == "smps-app" || UrlUtility.isPassAppLink(uri)) {
            url = uri.getQueryParameter("url")
        } else if (scheme == "http" || scheme == "https") {
            url = uri.toString()
        } else {
            return
        }
        // The current intent's push flag is passed on, and the right button is hidden.
        if (url != null) {
            openUrl(isPushIntent(), true, url, null)
        }
    }

    /**
     * Ignored when the activity is finishing or not started.
     */
    fun openWebViewTab(bundle: Bundle, skipMiniApp: Boolean) {
        if (isFinishing || !started) {
            return
        }

        // Offline, the network notice replaces dialog 0 and no tab is opened.
        if (!networkRepository.isConnected()) {
            val builder = AlertDialog.Builder(this)
                .setIcon(R.drawable.icon)
                .setTitle(R.string.app_name)
                .setMessage(R.string.dialog_network_error)
                .setPositiveButton(R.string.dialog_button_ok, null)
                .setCancelable(false)
            // removeDialog(0) drops the cached dialog, so showDialog(0) asks onCreateDialog again
            // and receives the newly built notice.
            removeDialog(0)
            networkErrorDialog = builder.create()
            showDialog(0)
            return
        }

        // A miniapp url first goes through the redirect helper. On success the helper calls back
        // into this method with skipMiniApp true, so the redirect is not requested twice. On
        // failure an error dialog shows the url. The url is stored in appPrefs either way.
        if (!skipMiniApp) {
            val url = bundle.getString("extra_url")
            if (url != null && MiniappUtil.isMiniappViewUrl(url)) {
                appPrefs.setMiniAppUrl(url)
                val appId = appPrefs.miniApp?.redirectUrl
                val info = miniAppRedirectRepository.parseRequestInfo(url, appId)
                if (info != null) {
                    miniAppRedirectHelper.getMiniAppRedirect(
                        this,
                        info,
                        { openWebViewTab(bundle, true) },
                        {
                            MiniappDialogFragment.newInstance(null, MiniappDialogFragment.Type.ERROR_LAUNCH, url)
                                .show(supportFragmentManager, null)
                        }
                    )
                    return
                }
            }
        }

        // A new web view entry is built on every call and stored in no table.
        val tabInfo = TabInfo("tab_webview", WebViewFragment::class.java.name)
        val transaction = supportFragmentManager.beginTransaction()
        // Detaching keeps the previous tab's fragment and its back stack so that returning can
        // reattach it; remove would destroy them.
        currentTab?.fragment?.let { transaction.detach(it) }
        tabInfo.fragment?.let { transaction.remove(it) }
        val fragment = createTabFragment(tabInfo, null, null)
        tabInfo.fragment = fragment
        transaction.add(R.id.content, fragment)
        // previousTab is set only while it is null. After a chain of web views, back therefore
        // returns to the tab shown before the first one.
        if (previousTab == null) {
            previousTab = currentTab
        }
        currentTab = tabInfo

        // The arguments from createTabFragment, namely class_name, params and url_fragment, are
        // extended with the caller's bundle before the commit.
        val arguments = tabInfo.fragment?.arguments
        arguments?.putAll(bundle)
        tabInfo.fragment?.arguments = arguments

        val tabView = (footerComponent as Footer).tabView
        if (commitTransaction(transaction) && tabView != null) {
            tabView.setCurrentTab(null)
        }
    }

    /**
     * When logged out and the url needs login or is a miniapp url, the url is handed to the
     * visible child's openUrl. When that child is not a TabBaseFragment, handling falls through to
     * the mapping below.
     */
    fun openUrl(isPush: Boolean, hideRightButton: Boolean, url: String, gaPageName: String?) {
        if (isLoginRequired() &&
            (loginSettingsRepository.isLoginSettingEnabled(url) || MiniappUtil.isMiniappViewUrl(url))
        ) {
            val fragment = getCurrentTabFragment()?.findChildFragment()
            if (fragment is TabBaseFragment) {
                fragment.openUrl(url)
                return
            }
        }

        // A url that maps to no footer tab opens in the web view tab with these extras.
        val params = resolveTabForUrl(url)
        if (params == null) {
            val bundle = Bundle()
            bundle.putString("extra_url", url)
            bundle.putBoolean("hide_right_button", hideRightButton)
            bundle.putString("ga_page_name", gaPageName)
            bundle.putBoolean("is_from_push", isPush)
            openWebViewTab(bundle, false)
            return
        }

        val tag = params["tag"]
        if (tag != null) {
            (footerComponent as Footer).onTabSelected(tag, layoutMode, null)
        }
        // A home url while the home top screen is already visible does nothing, after the footer
        // has been updated.
        if ("MENU_ID_TOP" == tag && getCurrentTabFragment() != null) {
            if (getCurrentTabFragment()?.findChildFragment() is TabOsusumeFragment) {
                return
            }
        }
        // A mapped url rebuilds its tab with force, passing the url's query and fragment as
        // arguments.
        if (tag != null) {
            switchTab(tag, params["params"], params["url_fragment"], true)
        }
    }

    /**
     * autoHidden is cleared before the running animation is cancelled. A hide animation whose end
     * listener runs on cancel therefore finds autoHidden false and leaves the picker visible,
     * unless it was a showPlayer hide. The picker then slides in from its own width off the left
     * edge over 150 ms.
     */
    fun showMusicPlayerPicker() {
        val picker = musicPlayerPicker ?: return
        autoHidden = false
        picker.visibility = View.VISIBLE
        val animation = TranslateAnimation(-picker.width.toFloat(), 0.0f, 0.0f, 0.0f)
        animation.duration = 150L
        picker.animation?.cancel()
        picker.startAnimation(animation)
    }

    /**
     * While logged out, the pair is reset to (0, 0) and nothing is requested.
     */
    fun updateScrollPosition() {
        if (isLoginRequired()) {
            scrollPosition = Pair.create(0, 0)
            return
        }
        val scrollState = intArrayOf(0)
        if (!isLoginRequired()) {
            // The callback passed to Synapse.d stores the count, recomputes the badge index,
            // updates the visible TabBaseFragment's badge and records the pair in scrollPosition.
            Synapse.d({ count: Int ->
                scrollState[0] = count
                val position = computeNewsIndex()
                (getCurrentTabFragment()?.findChildFragment() as? TabBaseFragment)?.updateBadgeCount(position, count)
                scrollPosition = Pair.create(position, count)
            }, this)
            return
        }

        val position = computeNewsIndex()
        val top = scrollState[0]
        val topFragment = getCurrentTabFragment()
        if (topFragment != null && topFragment.findChildFragment() is TabBaseFragment) {
            (topFragment.findChildFragment() as TabBaseFragment?)?.updateBadgeCount(position, top)
        }
        scrollPosition = Pair.create(position, scrollState[0])
    }

    /**
     * Undoes hideMusicPlayer's end state: the horizontal offset is reset, the touch overlay and
     * swipe row come back, and the frame slides up from its own height over 150 ms.
     */
    fun showMusicPlayer() {
        val frame = frameMusicPlayer ?: return
        autoHidden = false
        // hideMusicPlayer leaves the player shifted left by the layout width, so the offset must
        // be reset before the frame is shown again.
        musicPlayer?.translationX = 0.0f
        touchMusicPlayer?.visibility = View.VISIBLE
        layoutMusicPlayerSwipeText?.visibility = View.VISIBLE
        val animation = TranslateAnimation(0.0f, 0.0f, frame.height.toFloat(), 0.0f)
        animation.duration = 150L
        frame.animation?.cancel()
        frame.startAnimation(animation)
    }

    /**
     * Runs after a tab switch through the post in sendOpenReport and completes link targets inside
     * the tab. Anything other than a smps-app uri is ignored.
     */
    fun openSchemeInTab(uri: Uri?) {
        if (uri == null) {
            return
        }
        val appUri: Uri? = UrlUtility.toSmpsAppUri(uri)
        if (appUri == null || !TextUtils.equals(appUri.scheme, "smps-app")) {
            return
        }
        val appFooter = footerComponent as Footer
        // The webview host with a url and a tab value other than "0" tells the target tab's
        // visible child to show the url as its WEBVIEW screen. "2" targets search, "3" favorite,
        // and anything else home. When that tab has no fragment yet, nothing happens.
        if ("webview" == appUri.host) {
            val tab = appUri.getQueryParameter("tab")
            val url = appUri.getQueryParameter("url")
            if (url != null && "0" != tab) {
                if ("2" == tab) {
                    val tabFragment = tabs?.get("MENU_ID_SEARCH")?.fragment ?: return
                    val fragment = tabFragment.findChildFragment()
                    appFooter.onTabSelected("MENU_ID_SEARCH", layoutMode, null)
                    if (fragment is TabSearchFragment) {
                        fragment.onScreenChanged(TabBaseFragment.ScreenId.WEBVIEW, isPushIntent(), url)
                    }
                } else if ("3" == tab) {
                    val tabFragment = tabs?.get("MENU_ID_MY_FAVORITE")?.fragment ?: return
                    val fragment = tabFragment.findChildFragment()
                    appFooter.onTabSelected("MENU_ID_MY_FAVORITE", layoutMode, null)
                    // The favorite child is checked against the class that the ComposeFavorite
                    // flag selected in onCreate.
                    if (featureManager.isEnabled(FeatureFlag.ComposeFavorite)) {
                        if (fragment is TabFavoriteFragment) {
                            fragment.onScreenChanged(TabBaseFragment.ScreenId.WEBVIEW, isPushIntent(), url)
                        }
                    } else if (fragment is TabFavoriteFragmentOld) {
                        fragment.onScreenChanged(TabBaseFragment.ScreenId.WEBVIEW, isPushIntent(), url)
                    }
                } else {
                    val tabFragment = tabs?.get("MENU_ID_TOP")?.fragment ?: return
                    val fragment = tabFragment.findChildFragment()
                    appFooter.onTabSelected("MENU_ID_TOP", layoutMode, null)
                    if (fragment is TabOsusumeFragment) {
                        fragment.onScreenChanged(TabBaseFragment.ScreenId.WEBVIEW, isPushIntent(), url)
                    }
                }
            }
        } else if ("dailycard_editer" == appUri.host) {
            // dailycard_editer pushes the editor onto the current tab's back stack and clears the
            // footer selection.
            val fragment = getCurrentTabFragment()?.findChildFragment()
            if (fragment is TabBaseFragment) {
                fragment.replaceWithBackStack(EditDailyContentsFragment(), "EditDailyContentsFragment", 0)
                appFooter.onTabSelected("", layoutMode, null)
            }
        } else if ("push_history" == appUri.host) {
            // push_history only clears the footer selection here, and only when the visible child
            // is a TabBaseFragment.
            val topFragment = getCurrentTabFragment()
            if (topFragment != null && topFragment.findChildFragment() is TabBaseFragment) {
                appFooter.onTabSelected("", layoutMode, null)
            }
        } else if ("servicelist" == appUri.host) {
            // servicelist pushes the service list onto the current tab's back stack and selects
            // home in the footer.
            val fragment = getCurrentTabFragment()?.findChildFragment()
            if (fragment is TabBaseFragment) {
                fragment.replaceWithBackStack(TabServiceListFragment(), "TabServiceListFragment", 0)
                appFooter.onTabSelected("MENU_ID_TOP", layoutMode, null)
            }
        }
    }

    /**
     * While nothing is playing, the swipe row follows visible. Hiding also retracts a visible
     * picker through hideMusicPlayerPicker(true), whose end brings the player back. While playing,
     * the swipe row is always hidden.
     */
    fun updateMusicPlayerVisibility(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        if (!musicManager.isPlaying()) {
            musicPlayerSwipeText?.visibility = visibility
            if (!visible) {
                val picker = musicPlayerPicker
                if (picker != null && picker.visibility == View.VISIBLE) {
                    hideMusicPlayerPicker(true)
                    return
                }
            }
        } else {
            musicPlayerSwipeText?.visibility = View.GONE
        }
    }

    /**
     * Returns null when R.id.content is empty. This class only ever adds TabRootFragments to that
     * container.
     */
    fun getCurrentTabFragment(): TabRootFragment? {
        return supportFragmentManager.findFragmentById(R.id.content) as TabRootFragment?
    }

    /**
     * Null when no tab is shown or the visible child is not a TabBaseFragment.
     */
    fun getCurrentScreenName(): String? {
        return (getCurrentTabFragment()?.findChildFragment() as? TabBaseFragment)?.tabName
    }

    /**
     * The result is 1 for a push-history badge, otherwise 0. When logged in with a successfully
     * loaded side menu that contains the newslist item, the news and home-news badge counts are
     * added.
     */
    fun computeNewsIndex(): Int {
        val pushIndex = if (pushHistoryManager.hasBadge()) 1 else 0
        val sideMenuData: SideMenuData? = when (val value = viewModel.sideMenuData.value) {
            is ApiResult.Success<*> -> value.data as SideMenuData?
            else -> null
        }
        // For example, a push badge with newsBadgeCount 3 and homeNewsBadgeCount 2 gives 6 when
        // the menu has the newslist item and 1 when it does not. The item url must equal the bare
        // smps-app newslist uri exactly.
        if (sideMenuData != null && !isLoginRequired()) {
            val deepLink = Uri.Builder()
                .scheme("smps-app")
                .authority("newslist")
                .build()
                .toString()
            for (section in sideMenuData.sections) {
                for (item in section.items) {
                    if (item.url == deepLink) {
                        return appPrefs.newsBadgeCount() + appPrefs.homeNewsBadgeCount() + pushIndex
                    }
                }
            }
        }
        return pushIndex
    }

    /**
     * Returns the tab id for a link and whether the target is completed inside the tab by
     * openSchemeInTab (second is true). http and https keep tab_webview. smps-app is mapped by
     * host, and any other scheme or unknown host gives null.
     */
    fun resolveTabForUri(uri: Uri): Pair<String?, Boolean> {
        val appUri = UrlUtility.toSmpsAppUri(uri)
        val scheme = appUri.scheme
        var tabId: String? = "tab_webview"
        var openedInTab = false
        // The comparison uses the scheme after toSmpsAppUri conversion, not the raw one.
        if (!TextUtils.equals(scheme, "http") && !TextUtils.equals(scheme, "https")) {
            if (TextUtils.equals(scheme, "smps-app")) {
                val host = appUri.host
                if (TextUtils.equals(host, "osusume") || TextUtils.equals(host, "top")) {
                    tabId = "MENU_ID_TOP"
                } else if (TextUtils.equals(host, "webview")) {
                    // For the webview host, a url that maps to a footer tab keeps tab_webview, and
                    // openUrl later switches to that tab. A missing url gives null, a tab value of
                    // "0" keeps tab_webview, "2" gives search, "3" favorite, and "1" or anything
                    // else home.
                    val url = appUri.getQueryParameter("url")
                    if (resolveTabForUrl(url) == null) {
                        if (TextUtils.isEmpty(url)) {
                            tabId = null
                        } else {
                            val tab = appUri.getQueryParameter("tab")
                            if ("0" != tab) {
                                tabId = when (tab) {
                                    "1" -> "MENU_ID_TOP"
                                    "2" -> "MENU_ID_SEARCH"
                                    "3" -> "MENU_ID_MY_FAVORITE"
                                    else -> "MENU_ID_TOP"
                                }
                            }
                        }
                    }
                } else if (TextUtils.equals(host, "dailycard_editer")) {
                    openedInTab = true
                    tabId = "MENU_ID_TOP"
                } else if (TextUtils.equals(host, "push_history")) {
                    tabId = "MENU_ID_PUSH_HISTORY"
                } else if (TextUtils.equals(host, "newslist")) {
                    tabId = "MENU_ID_NEWS_LIST"
                } else if (TextUtils.equals(host, "servicelist")) {
                    openedInTab = true
                    tabId = "MENU_ID_TOP"
                } else if (TextUtils.equals(host, "favorite")) {
                    tabId = "MENU_ID_MY_FAVORITE"
                } else {
                    tabId = null
                }
            } else {
                tabId = null
            }
        }

        // This lookup also updates the footer selection, even for the tab_webview id.
        if (tabId != null) {
            (footerComponent as Footer).onTabSelected(tabId, layoutMode, null)
        }
        return Pair.create(tabId, openedInTab)
    }

    /**
     * Opens the screen for any scheme the parser recognizes and returns it. A null result tells
     * the caller to go on with tab routing.
     */
    fun handleAppScheme(uri: Uri): SmartpassAppScheme? {
        val scheme = appSchemeParser.parse(uri)
        when (scheme) {
            is SmartpassAppScheme.AuIdSettingScheme -> {
                // When logged out, the au ID setting instead restarts the app through the version
                // check, passing the current intent.
                if (!isLoginRequired()) {
                    startActivity(Intent(this, AuIdSettingActivity::class.java))
                } else {
                    (application as SmapassApplication).restartToVersionCheck(true, intent)
                }
            }

            is SmartpassAppScheme.HelpScheme -> {
                startActivity(Intent(this, HelpActivity::class.java))
            }

            is SmartpassAppScheme.LocationSettingsScheme -> {
                startActivity(Intent(this, LocationSettingActivity::class.java))
            }

            is SmartpassAppScheme.NotificationScheme -> {
                startActivity(Intent(this, PushSettingActivity::class.java))
            }

            is SmartpassAppScheme.SettingsScheme -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }

            is SmartpassAppScheme.VersionScheme -> {
                startActivity(Intent(this, VersionInfoActivity::class.java))
            }

            is SmartpassAppScheme.PontaBoostScheme -> {
                viewModel.showPontaBoost()
            }

            is SmartpassAppScheme.RepairSupportEntryScheme -> {
                viewModel.mutableUiEvents.update { it + MainViewModel.UiEvent.ShowRepairSupportEntry }
            }

            is SmartpassAppScheme.CouponCourseSelectScheme -> {
                // The select event is logged before any login check. Logged-out users go to login,
                // premium users get the view model call, and others get nothing, but the scheme
                // still counts as handled.
                viewModel.firebaseEvent.send(FirebaseAnalyticsCustomEvent.CouponCourseSelect) {
                    uri.toString()
                }
                if (isLoginRequired()) {
                    launchLogin(null, null, null, false)
                } else if (AppRepository.isPremium()) {
                    viewModel.showCouponCourseSelect()
                }
            }

            is SmartpassAppScheme.CouponCourseDetailScheme -> {
                if (isLoginRequired()) {
                    launchLogin(null, null, null, false)
                } else if (AppRepository.isPremium()) {
                    viewModel.showCouponCourseDetail()
                }
            }

            else -> {
                // An unrecognized scheme returns null.
                return null
            }
        }
        return scheme
    }

    /**
     * With showPlayer true (a picker tap), musicPlayerCollapsed is cleared and the player follows
     * once the picker has slid out. With false (an auto hide), autoHidden is set.
     */
    fun hideMusicPlayerPicker(showPlayer: Boolean) {
        val picker = musicPlayerPicker
        // An auto hide is skipped while one is already in effect, so repeated moves do not restart
        // the animation.
        if (picker == null || (!showPlayer && autoHidden)) {
            return
        }
        if (showPlayer) {
            musicPlayerCollapsed = false
        } else {
            autoHidden = true
        }
        val animation = TranslateAnimation(0.0f, -picker.width.toFloat(), 0.0f, 0.0f)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                // The picker becomes GONE only if the hide still applies when the slide ends. A
                // show that cleared autoHidden in the meantime leaves it visible.
                if (autoHidden || showPlayer) {
                    picker.visibility = View.GONE
                    if (showPlayer) {
                        showMusicPlayer()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        animation.duration = 150L
        picker.animation?.cancel()
        picker.startAnimation(animation)
    }

    /**
     * The frame slides down by its own height over 150 ms. showPicker true marks the player
     * collapsed and brings in the picker afterwards; false sets autoHidden. An auto hide is
     * skipped while one is already in effect.
     */
    fun hideMusicPlayer(showPicker: Boolean) {
        val frame = frameMusicPlayer
        if (frame == null || (!showPicker && autoHidden)) {
            return
        }
        if (showPicker) {
            musicPlayerCollapsed = true
        } else {
            autoHidden = true
        }
        val animation = TranslateAnimation(0.0f, 0.0f, 0.0f, frame.height.toFloat())
        animation.duration = 150L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                val layout = layoutMusicPlayer ?: return
                // As with the picker, the end state applies only if the hide still holds when the
                // slide ends.
                if (autoHidden || showPicker) {
                    musicPlayer?.translationX = -layout.width.toFloat()
                    touchMusicPlayer?.visibility = View.GONE
                    // The swipe row becomes INVISIBLE rather than GONE, so it keeps its height for
                    // onDown and for dispatchTouchEvent's hit box.
                    layoutMusicPlayerSwipeText?.visibility = View.INVISIBLE
                    if (showPicker) {
                        showMusicPlayerPicker()
                    }
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        val currentAnimation = frame.animation
        animation.duration = 150L
        currentAnimation?.cancel()
        frame.startAnimation(animation)
    }

    /**
     * Undoes setSideBarOverGrayListener by hiding the side bar's gray layer and the separate line
     * overlay.
     */
    fun resetSideBar() {
        sideBar?.let {
            it.hideOverGray()
            findViewById<View>(R.id.line_over_gray)?.visibility = View.GONE
        }
    }

    /**
     * Only LineType.Uq gives UQ; Au, Other and null all give NORMAL. The result is stored both on
     * this instance and in the shared LayoutMode companion.
     */
    fun updateLayoutMode() {
        val mode: LayoutMode? = when (AppRepository.lineType) {
            null, LoginStatus.LineType.Au -> null
            LoginStatus.LineType.Uq -> LayoutMode.UQ
            LoginStatus.LineType.Other -> null
        }
        layoutMode = mode ?: LayoutMode.NORMAL
        LayoutMode.setMode(layoutMode)
    }

    /**
     * Fills hiddenTabs, which onCreate leaves empty, and installs the drawer listener.
     */
    fun setupTabs() {
        hiddenTabs["MENU_ID_MY_PAGE"] = TabInfo("MENU_ID_MY_PAGE", TabMyPageFragment::class.java.name)
        hiddenTabs["MENU_ID_PUSH_HISTORY"] = TabInfo("MENU_ID_PUSH_HISTORY", TabPushHistoryFragment::class.java.name)
        hiddenTabs["MENU_ID_NEWS_LIST"] = TabInfo("MENU_ID_NEWS_LIST", TabNewsListFragment::class.java.name)
        // setDrawerListener keeps a single listener, so a second call replaces mDrawerListener
        // rather than adding another.
        drawerLayout?.setDrawerListener(mDrawerListener)

        val tabView = (footerComponent as Footer).tabView
        val tabId = pendingTabId
        // A start tab parked by onCreate is opened now if it names a hidden tab.
        if (tabId != null && hiddenTabs.containsKey(tabId) && tabView != null) {
            tabView.setCurrentTab(tabId)
            openTab(tabId, false)
            sendOpenReport(intent.data, true)
            pendingTabId = null
        }
    }

    /**
     * True only when the current intent carries extra_is_push set to true.
     */
    fun isPushIntent(): Boolean {
        return intent != null && intent.getBooleanExtra("extra_is_push", false)
    }

    /**
     * True only when the shown tab is one of the footer tabs.
     */
    fun hasCurrentTab(): Boolean {
        val currentTabs = tabs ?: return false
        val tag = currentTab?.tag ?: return false
        return currentTabs.containsKey(tag)
    }

    /**
     * Login is required exactly when loginManager reports a logged-out state.
     */
    fun isLoginRequired(): Boolean {
        return loginManager.isLoggedOut()
    }

    /**
     * Closes an open drawer first.
     */
    fun handleSchemeUri(scheme: Uri, isNewIntent: Boolean) {
        val drawerLayout = drawerLayout
        if (drawerLayout != null) {
            val sideBar = sideBar
            if (sideBar != null && drawerLayout.isDrawerOpen(sideBar)) {
                drawerLayout.closeDrawer(sideBar)
            }
        }

        // Dialog fragments are dismissed at three levels: the activity, the tab fragment and its
        // visible child. dismissAllowingStateLoss also works after the state has been saved.
        for (f in supportFragmentManager.fragments) {
            (f as? DialogFragment)?.dismissAllowingStateLoss()
        }
        getCurrentTabFragment()?.let { topFragment ->
            for (f in topFragment.childFragmentManager.fragments) {
                (f as? DialogFragment)?.dismissAllowingStateLoss()
            }
            topFragment.findChildFragment()?.let {
                for (f in it.childFragmentManager.fragments) {
                    (f as? DialogFragment)?.dismissAllowingStateLoss()
                }
            }
        }
        // A recognized app scheme ends handling here.
        if (handleAppScheme(scheme) != null) {
            return
        }

        val result = resolveTabForUri(scheme)
        val tabId: String? = result.first
        val openedInTab = result.second
        if (!tabId.isNullOrEmpty()) {
            removeDialog(0)
            if (tabId == "tab_webview") {
                openUriInWebView(scheme)
                return
            }
            // For a link handled outside a new intent, such as a QR code, a target completed
            // inside the tab (dailycard_editer, servicelist) skips the tab switch. openSchemeInTab
            // then acts on the tab that is already current.
            if (!isNewIntent && openedInTab) {
                sendOpenReport(scheme, false)
                return
            }
            // Push history needs login. The uri is passed to launchLogin so the link can be
            // resumed afterwards. Other tabs are rebuilt with force.
            if (tabId == "MENU_ID_PUSH_HISTORY") {
                if (isLoginRequired()) {
                    launchLogin(null, null, scheme, false)
                    return
                }
                openTab("MENU_ID_PUSH_HISTORY", false)
            } else {
                openTab(tabId, true)
            }
            sendOpenReport(scheme, isNewIntent)
        }
    }

    /**
     * Records where to go after login. A menu id lands in pendingSideTabId and a url in
     * pendingUrl. A uri is wrapped in launchIntent with its outside-transaction flag; otherwise
     * launchIntent is cleared.
     */
    fun launchLogin(menuId: String?, url: String?, uri: Uri?, isOutsideTransaction: Boolean) {
        pendingSideTabId = menuId
        pendingUrl = url
        if (uri != null) {
            launchIntent = Intent().setData(uri)
            launchIntent?.putExtra("EXTRA_KEY_IS_OUTSIDE_TRANSACTION", isOutsideTransaction)
        } else {
            launchIntent = null
        }
        // With no target at all, the target defaults to MENU_ID_TOP.
        if (menuId == null && url == null && uri == null) {
            pendingSideTabId = "MENU_ID_TOP"
        }
        // The login screen is started through loginLauncher, so only a RESULT_OK result is handed
        // on to MainActivityResultListener.
        val intent = Intent(this, CheckVersionActivity.PushLoginActivity::class.java)
            .putExtra("extra_request_login", true)
            .putExtra("extra_is_resume", true)
        loginLauncher.launch(intent)
    }

    /**
     * The AI chat slides in from the bottom, and its result comes back through aiChatLauncher.
     */
    fun openAiChat() {
        val intent = Intent(this, AiChatActivity::class.java)
        val options = ActivityOptionsCompat.makeCustomAnimation(this, R.anim.slide_in_from_bottom, 0)
        aiChatLauncher.launch(intent, options)
    }

    /**
     * Does nothing on tablets, where there is no drawer.
     */
    fun toggleSideBar() {
        val drawerLayout = drawerLayout ?: return
        val sideBar = sideBar ?: return
        if (drawerLayout.isDrawerOpen(sideBar)) {
            drawerLayout.closeDrawer(sideBar)
        } else {
            // The drawer takes focus before it opens.
            drawerLayout.requestFocus()
            drawerLayout.openDrawer(sideBar)
        }
    }

    /**
     * Closes the drawer first. Unknown ids are ignored.
     */
    fun selectMenu(tabId: String) {
        drawerLayout?.let { drawerLayout ->
            sideBar?.let { drawerLayout.closeDrawer(it) }
        }

        val currentTabs = tabs
        if (currentTabs != null && currentTabs.containsKey(tabId)) {
            // Choosing home while the home top screen is already visible does nothing.
            if ("MENU_ID_TOP" == tabId && getCurrentTabFragment() != null) {
                if (getCurrentTabFragment()?.findChildFragment() is TabOsusumeFragment) {
                    return
                }
            }
            // On phones, a footer tab waits in pendingSideTabId until the drawer has closed. On
            // tablets it opens at once with force.
            if (drawerLayout != null) {
                pendingSideTabId = tabId
            } else {
                openTab(tabId, true)
            }
        }

        // A hidden tab waits in pendingMenuId on phones and opens at once without force on
        // tablets.
        if (hiddenTabs.containsKey(tabId)) {
            if (drawerLayout != null) {
                pendingMenuId = tabId
                return
            }
            openTab(tabId, false)
        }
    }

    /**
     * Finishes link handling after a tab has been opened: it completes in-tab targets, marks link
     * opens and sends analytics.
     */
    fun sendOpenReport(uri: Uri?, isInitialLaunch: Boolean) {
        // The post makes openSchemeInTab run on a later main-thread message than the one that
        // scheduled the tab commit.
        Handler().postDelayed({ openSchemeInTab(uri) }, 1L)

        if (uri != null) {
            // Any host other than osusume or top marks the app as opened from a link.
            if (!TextUtils.equals(uri.host, "osusume") && !TextUtils.equals(uri.host, "top")) {
                appPrefs.setOpenedFromLink(true)
            }

            // A notification open is logged as NotificationOpen. A link open is logged only on the
            // initial launch, and not when the target's medid is smps_popup. For the webview host,
            // the target is the inner url parameter, not the link itself.
            val fromNotification = intent.getBooleanExtra("extra_send_notification_open", false)
            if (fromNotification) {
                Analytics.firebaseEvent(this).launch
                    .pontaPassAppOpen(uri, FirebaseAnalyticsEventComponent.AppOpenType.NotificationOpen)
            } else if (isInitialLaunch) {
                // A webview link without a url parameter gives a null target, and the link open is
                // then still logged.
                val targetUri = if (uri.host == "webview") {
                    uri.getQueryParameter("url")?.let { Uri.parse(it) }
                } else {
                    uri
                }
                if (targetUri?.getQueryParameter("medid") != "smps_popup") {
                    Analytics.firebaseEvent(this).launch
                        .pontaPassAppOpen(uri, FirebaseAnalyticsEventComponent.AppOpenType.LinkOpen)
                }
            }

            // Only non-empty Adjust parameters are forwarded to reproManager. For example, a link
            // carrying only adj_campaign yields a one-entry map, and a link with none sends
            // nothing.
            val adjustParams = mapOf(
                "adj_t" to uri.getQueryParameter("adj_t"),
                "adj_campaign" to uri.getQueryParameter("adj_campaign"),
                "adj_adgroup" to uri.getQueryParameter("adj_adgroup"),
                "adj_creative" to uri.getQueryParameter("adj_creative")
            )
            // LinkedHashMap keeps the fixed key order from adjustParams.
            val params = LinkedHashMap<String, String>()
            for ((key, value) in adjustParams) {
                if (!value.isNullOrEmpty()) {
                    params[key] = value
                }
            }
            if (params.isNotEmpty()) {
                reproManager.trackWithProperties(params)
            }
        }
    }

    /**
     * With auto play on but not yet confirmed, the setting dialog is shown, and its two buttons
     * start the playlist with true or false.
     */
    fun playMusic(playlistId: String) {
        if (appPrefs.isMusicAutoPlay()) {
            if (!appPrefs.isMusicAutoPlayConfirmed()) {
                musicAutoPlaySettingDialogView.onClickPositiveButton = {
                    musicManager.playPlaylist(playlistId, true, false)
                }
                musicAutoPlaySettingDialogView.onClickNegativeButton = {
                    musicManager.playPlaylist(playlistId, false, false)
                }
                musicAutoPlaySettingDialogView.visibility = View.VISIBLE
                return
            }
            appPrefs.markMusicAutoPlayUsed()
        }
        // Auto play off, or on and already confirmed, starts the playlist with null; the confirmed
        // case first records the use.
        musicManager.playPlaylist(playlistId, null, false)
    }

    /**
     * Central tab switch. It is ignored when finishing or not started, and for ids found in no
     * table. Footer tabs clear previousTab, while hidden and category tabs record the footer tab
     * they came from.
     */
    fun switchTab(id: String, params: String?, urlFragment: String?, force: Boolean) {
        if (isFinishing || !started) {
            return
        }
        val tabInfo = tabs?.get(id)
        if (tabInfo != null) {
            // Selecting the current footer tab without force pops its child stack to the top and
            // opens nothing new.
            if (currentTab === tabInfo && !force) {
                if (isFinishing || !started) {
                    return
                }
                if (getCurrentTabFragment() != null) {
                    val fragment = getCurrentTabFragment()
                    if (fragment != null) {
                        try {
                            fragment.childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        } catch (ignored: IllegalStateException) {
                        }
                    }
                }
                return
            }
            // Example: from MENU_ID_SEARCH, opening MENU_ID_CATEGORY_LIST records search as
            // previousTab and keeps search highlighted in the footer. Back then calls
            // openTab(search, false), which reattaches the existing search fragment and clears
            // previousTab.
            val transaction = supportFragmentManager.beginTransaction()
            // Detach keeps the outgoing fragment and its back stack for a later reattach.
            currentTab?.fragment?.let { transaction.detach(it) }
            val existing = tabInfo.fragment
            // Without force, an existing fragment is reattached with its back stack intact. With
            // force, or with no fragment yet, a new one is created.
            if (existing != null && !force) {
                if (existing.childFragmentManager.backStackEntryCount > 0) {
                    val name = tabInfo.fragment?.childFragmentManager?.getBackStackEntryAt(0)?.name ?: ""
                    // A tab whose first back stack entry is SearchCategoryFragment is rebuilt even
                    // without force, so it is not restored into the category list.
                    if (TextUtils.equals(name, "SearchCategoryFragment")) {
                        tabInfo.fragment?.let { transaction.remove(it) }
                        val fragment = createTabFragment(tabInfo, params, urlFragment)
                        tabInfo.fragment = fragment
                        transaction.add(R.id.content, fragment)
                    } else {
                        tabInfo.fragment?.let { transaction.attach(it) }
                    }
                } else {
                    tabInfo.fragment?.let { transaction.attach(it) }
                }
            } else {
                if (existing != null) {
                    transaction.remove(existing)
                }
                val fragment = createTabFragment(tabInfo, params, urlFragment)
                tabInfo.fragment = fragment
                transaction.add(R.id.content, fragment)
            }
            // previousTab is cleared even if the commit below fails.
            currentTab = tabInfo
            previousTab = null
            // After a successful commit, a dialog parked for this tab becomes dialog 0 and is
            // shown. Without one, a showing dialog 0 is removed. The footer then highlights the
            // tab.
            if (commitTransaction(transaction)) {
                val dialog = pendingDialogs[tabInfo.className]
                if (dialog != null) {
                    pendingDialogs.remove(tabInfo.className)
                    val shownDialog = networkErrorDialog
                    if (shownDialog != null && shownDialog.isShowing) {
                        removeDialog(0)
                    }
                    networkErrorDialog = dialog
                    showDialog(0)
                } else {
                    val shownDialog = networkErrorDialog
                    if (shownDialog != null && shownDialog.isShowing) {
                        removeDialog(0)
                    }
                }
                (footerComponent as Footer).tabView?.selectTab(id, true, true)
            }
            return
        }

        // Hidden tabs are always rebuilt, and the footer is cleared because it has no button for
        // them.
        val hiddenTabInfo = hiddenTabs[id]
        if (hiddenTabInfo != null) {
            val transaction = supportFragmentManager.beginTransaction()
            currentTab?.fragment?.let { transaction.detach(it) }
            hiddenTabInfo.fragment?.let { transaction.remove(it) }
            val fragment = createTabFragment(hiddenTabInfo, params, urlFragment)
            hiddenTabInfo.fragment = fragment
            transaction.add(R.id.content, fragment)
            // previousTab is recorded only when it is still null and the outgoing tab is a footer
            // tab.
            if (previousTab == null) {
                val current = currentTab
                if (current != null && tabs?.containsKey(current.tag) == true) {
                    previousTab = currentTab
                }
            }
            currentTab = hiddenTabInfo
            val tabView = (footerComponent as Footer).tabView
            if (commitTransaction(transaction) && tabView != null) {
                tabView.setCurrentTab(null)
            }
            return
        }

        // The category tab is always rebuilt. Afterwards the footer highlights the footer tab it
        // came from, unless that entry is the category list itself.
        val categoryTabInfo = categoryTabs[id] ?: return
        val transaction = supportFragmentManager.beginTransaction()
        currentTab?.fragment?.let { transaction.detach(it) }
        categoryTabInfo.fragment?.let { transaction.remove(it) }
        val fragment = createTabFragment(categoryTabInfo, params, urlFragment)
        categoryTabInfo.fragment = fragment
        transaction.add(R.id.content, fragment)
        if (previousTab == null) {
            val current = currentTab
            if (current != null && tabs?.containsKey(current.tag) == true) {
                previousTab = currentTab
            }
        }
        currentTab = categoryTabInfo
        if (commitTransaction(transaction)) {
            val tabView = (footerComponent as Footer).tabView
            val previousTag = previousTab?.tag
            // The current-tab call is made only for a non-null tag other than
            // MENU_ID_CATEGORY_LIST.
            if (previousTag != null && tabView != null && !TextUtils.equals(previousTag, "MENU_ID_CATEGORY_LIST")) {
                tabView.setCurrentTab(previousTab?.tag)
            }
        }
    }

    /**
     * Hidden both removes the frame from layout and stops the auto hide in dispatchTouchEvent.
     */
    fun setMusicPlayerHidden(hidden: Boolean) {
        musicPlayerHidden = hidden
        frameMusicPlayer?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    /**
     * The flag is passed to switchTab as force. True rebuilds the tab's fragment and discards its
     * child back stack; false reattaches it, or pops to the top when the tab is already current.
     */
    fun openTab(id: String, openTopWhenAlreadySelected: Boolean) {
        switchTab(id, null, null, openTopWhenAlreadySelected)
    }

    /**
     * Returns true only when the url maps onto a footer tab, which is then rebuilt with the url's
     * query and fragment.
     */
    fun openTabForUrl(url: String): Boolean {
        val map = resolveTabForUrl(url) ?: return false
        val tag = map["tag"] ?: return false
        (footerComponent as Footer).onTabSelected(tag, layoutMode, null)
        switchTab(tag, map["params"], map["url_fragment"], true)
        return true
    }

    /**
     * Applies to whichever footer matches the current login state and stores the value for
     * FooterUpdateReceiver.
     */
    fun setFooterVisibility(visibility: Int) {
        if (isLoginRequired()) {
            footerNoLogin?.visibility = visibility
        } else {
            footer?.visibility = visibility
        }
        footerVisibility = visibility
    }

    /**
     * tag is a fragment class name. Example: the exit prompt keyed by the current tab's className
     * is shown at once as dialog 0. One keyed by another tab's class waits until switchTab commits
     * that tab.
     */
    fun showOrStoreDialog(tag: String, dialog: AlertDialog) {
        if (tag == currentTab?.className) {
            removeDialog(0)
            networkErrorDialog = dialog
            showDialog(0)
            return
        }
        pendingDialogs[tag] = dialog
    }

    /**
     * Records a non-fatal exception when the configured favorite button url is not among the
     * allowed favorite urls. It does nothing without a jack footer config and never changes
     * navigation.
     */
    fun checkFavoriteUrl() {
        val jackFooter = jackComponent.footerComponent ?: return
        val url = jackFooter.getButtonUrl(JackComponent.JackFooterComponent.ButtonName.FAVORITE)
        if (!jackFooter.favoriteUrls.contains(url)) {
            FirebaseCrashlytics.getInstance().recordException(
                IllegalStateException("\u304a\u6c17\u306b\u5165\u308a\u306b\u306f\u3001\u304a\u6c17\u306b\u5165\u308a\u4ee5\u5916\u306eURL\u306f\u5165\u308c\u306a\u3044\u3067\u304f\u3060\u3055\u3044\u3002")
            )
        }
    }

    /**
     * Always builds a new fragment with arg as its params. The outgoing tab's fragment is
     * detached, previousTab is recorded only while it is null, and the footer is cleared after a
     * successful commit.
     */
    fun replaceTab(tabInfo: TabInfo, arg: String?) {
        val transaction = supportFragmentManager.beginTransaction()
        currentTab?.fragment?.let { transaction.detach(it) }
        val fragment = createTabFragment(tabInfo, arg, null)
        transaction.add(R.id.content, fragment)
        tabInfo.fragment = fragment
        // Unlike switchTab, any footer tab, hidden or web view tab can become previousTab here.
        if (previousTab == null) {
            previousTab = currentTab
        }
        currentTab = tabInfo
        if (commitTransaction(transaction)) {
            (footerComponent as Footer).tabView?.setCurrentTab(null)
            (footerComponent as Footer).onTabSelected("", layoutMode, null)
        }
    }

    /**
     * Same check as checkFavoriteUrl, for the my page button against the allowed my page urls.
     */
    fun checkMyPageUrl() {
        val jackFooter = jackComponent.footerComponent ?: return
        val url = jackFooter.getButtonUrl(JackComponent.JackFooterComponent.ButtonName.MY_PAGE)
        if (!jackFooter.myPageUrls.contains(url)) {
            FirebaseCrashlytics.getInstance().recordException(
                IllegalStateException("\u30de\u30a4\u30da\u30fc\u30b8\u306b\u306f\u3001\u30de\u30a4\u30da\u30fc\u30b8\u4ee5\u5916\u306eURL\u306f\u5165\u308c\u306a\u3044\u3067\u304f\u3060\u3055\u3044\u3002")
            )
        }
    }

    /**
     * The selection is serialized to JSON and passed as the params argument of a new "tab_other"
     * tab.
     */
    fun openPickableCouponDetail(shelfId: String, courseId: String, fromSideBar: Boolean) {
        val tabInfo = TabInfo("tab_other", TabPickableCouponDetailFragment::class.java.name)
        val pickableInfo = PickableCouponDetailViewModel.PickableInfo(shelfId, courseId, fromSideBar)
        replaceTab(
            tabInfo,
            Json.encodeToString(PickableCouponDetailViewModel.PickableInfo.serializer(), pickableInfo)
        )
    }

    /**
     * Same check as checkFavoriteUrl, for the search button against the allowed tag urls.
     */
    fun checkSearchUrl() {
        val jackFooter = jackComponent.footerComponent ?: return
        val url = jackFooter.getButtonUrl(JackComponent.JackFooterComponent.ButtonName.SEARCH)
        if (!jackFooter.tagUrls.contains(url)) {
            FirebaseCrashlytics.getInstance().recordException(
                IllegalStateException("\u76ee\u7684\u3067\u63a2\u3059\u306b\u306f\u3001\u76ee\u7684\u3067\u63a2\u3059\u4ee5\u5916\u306eURL\u306f\u5165\u308c\u306a\u3044\u3067\u304f\u3060\u3055\u3044\u3002")
            )
        }
    }

    /**
     * Like openPickableCouponDetail, but without a course id.
     */
    fun openPickableCouponSelect(shelfId: String, fromSideBar: Boolean) {
        val tabInfo = TabInfo("tab_other", TabPickableCouponSelectFragment::class.java.name)
        val pickableInfo = PickableCouponSelectViewModel.PickableInfo(shelfId, fromSideBar)
        replaceTab(
            tabInfo,
            Json.encodeToString(PickableCouponSelectViewModel.PickableInfo.serializer(), pickableInfo)
        )
    }

    /**
     * Decides whether a logged-out start must go through login first. The tab comes from tag, or
     * from the link when tag is null; resolving the link also updates the footer. Returns true
     * only when login was started.
     */
    fun handleLoginRedirect(tag: String?, intent: Intent): Boolean {
        val data = intent.data
        var tabId = tag
        if (tabId == null && data != null) {
            tabId = resolveTabForUri(data).first
        }
        if (tabId != null) {
            // Any target other than home or the web view needs login, and the link data is kept
            // for afterwards. Example: a smps-app push_history link resolves to
            // MENU_ID_PUSH_HISTORY and starts login.
            if ("tab_webview" != tabId && "MENU_ID_TOP" != tabId) {
                launchLogin(null, null, data, true)
                return true
            }
            // Home and web view targets need login only when their url parameter is a login-gated
            // url.
            if (("MENU_ID_TOP" == tabId || "tab_webview" == tabId) && data != null) {
                val url = data.getQueryParameter("url")
                if (url != null && loginSettingsRepository.isLoginSettingEnabled(url)) {
                    launchLogin(null, null, data, true)
                    return true
                }
            }
        }
        return false
    }

    /**
     * On phones, the drawer is locked closed or unlocked, the close button follows whether the
     * drawer is open, and the badge state is refreshed. On tablets, the side bar is simply shown
     * or hidden.
     */
    fun setSideBarEnabled(enabled: Boolean) {
        sideBarUnlocked = enabled
        val drawerLayout = drawerLayout
        if (drawerLayout != null) {
            val sideBar = sideBar
            if (sideBar != null) {
                if (enabled) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, sideBar)
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, sideBar)
                }
                // this.drawerLayout is read again rather than the local copy; both hold the same
                // non-null drawer here.
                sideBarCloseButton?.visibility =
                    if (this.drawerLayout?.isDrawerOpen(sideBar) == true) View.VISIBLE else View.GONE
                updateScrollPosition()
            }
        } else {
            // Without a drawer, the side bar's visibility is the only lock available.
            sideBar?.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Tells the bottom sheet's dismiss handler to close with false. It is called before every tab
     * commit and every startActivity.
     */
    fun dismissBottomSheet() {
        if (pontaPointNotLinkedBottomSheetView.visible) {
            pontaPointNotLinkedBottomSheetView.onDismiss.invoke(false)
        }
    }

    /**
     * Shows the side bar's gray layer with the given listener, plus the separate line overlay;
     * resetSideBar undoes both.
     */
    fun setSideBarOverGrayListener(listener: SideBarView.OnOverGrayListener?) {
        sideBar?.let { sideBar ->
            sideBar.showOverGray(listener)
            findViewById<View>(R.id.line_over_gray)?.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Null contexts are ignored. Only receivers registered with LocalBroadcastManager in this
         * process, such as FooterUpdateReceiver, receive the broadcast.
         */
        fun sendFooterUpdate(context: Context?) {
            if (context == null) {
                return
            }
            val intent = Intent("MainActivity:FooterUpdateReceiver")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }

        /**
         * For a url with query a=1 and fragment x, the map holds the tag, params "a=1" and
         * url_fragment "x". Uri returns the query in decoded form. A null url yields only the tag.
         */
        fun createTabParams(tag: String, url: String?): HashMap<String, String?> {
            val params = HashMap<String, String?>()
            params["tag"] = tag
            if (url != null) {
                val uri = Uri.parse(url)
                params["params"] = uri.query
                params["url_fragment"] = uri.fragment
            }
            return params
        }

        /**
         * The tab's fragment class name, params and url fragment travel as arguments to a plain
         * TabRootFragment; null values are stored as nulls.
         */
        fun createTabFragment(tabInfo: TabInfo, params: String?, urlFragment: String?): TabRootFragment {
            val fragment = TabRootFragment()
            fragment.arguments = bundleOf(
                "class_name" to tabInfo.className,
                "params" to params,
                "url_fragment" to urlFragment
            )
            return fragment
        }

        /**
         * A string that URL rejects is returned unchanged.
         */
        fun normalizeUrl(url: String?): String? {
            val parsed = try {
                URL(url)
            } catch (e: MalformedURLException) {
                return url
            }
            // The scheme, port, query and fragment are dropped, and one trailing slash is removed.
            // For example, a url with host h, path /a/b/ and query q=1 becomes h/a/b.
            var actualUrl = parsed.host + parsed.path
            if (actualUrl.endsWith("/")) {
                actualUrl = actualUrl.substring(0, actualUrl.length - 1)
            }
            return actualUrl
        }

        /**
         * url must already be normalized. A null tabInfo gives false even when a jack url would
         * match.
         */
        fun matchesTabUrl(
            url: String?,
            tabInfo: Version.Tab.TabInfo?,
            jackFooter: JackComponent.JackFooterComponent?,
            buttonName: JackComponent.JackFooterComponent.ButtonName
        ): Boolean {
            if (tabInfo != null) {
                if (jackFooter != null) {
                    // HOME never takes the jack footer url, so the home tab always matches against
                    // its stored setting. For the other buttons, a non-empty jack url decides
                    // alone, and the stored url is used only when the jack url is missing.
                    val jackUrl = if (buttonName == JackComponent.JackFooterComponent.ButtonName.HOME) {
                        null
                    } else {
                        jackFooter.getButtonUrl(buttonName)
                    }
                    if (!jackUrl.isNullOrEmpty()) {
                        return url == normalizeUrl(jackUrl)
                    }
                }
                val tabUrl = tabInfo.url
                if (tabUrl != null) {
                    return url == normalizeUrl(tabUrl)
                }
            }
            return false
        }
    }
}
