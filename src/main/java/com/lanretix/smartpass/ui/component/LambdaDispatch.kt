/*
 * Routes many small screen callbacks through one function object: LambdaDispatch holds a branch
 * number and two captured values, and invoke casts its single argument and those captures to the
 * types that branch expects. Branches cover bottom-sheet state syncing, lifecycle observers tied
 * to DisposableEffect, Firebase analytics parameter filling, settings and search navigation,
 * WebView back-button analytics and a lazy-list builder. Some branches build or call other
 * dispatchers, such as branch 15 creating a branch-16 instance for its analytics parameters.
 * Callers must pair each index with captures of the right runtime types, because nothing checks
 * them before the casts.
 */
package com.lanretix.smartpass.ui.component

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.MainActivityClickHandler
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.AppInfo
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.ContentSemanticsLambda
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.Search
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.location.LocationPermissionState
import com.lanretix.smartpass.sidemenu.toSideMenuSynapseItem
import com.lanretix.smartpass.ui.daily.EditDailyContentsViewModel
import com.lanretix.smartpass.ui.ext.toDisplayText
import com.lanretix.smartpass.ui.help.HelpValueLambda
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.daily.DailyItemActionHandler
import com.lanretix.smartpass.ui.home.daily.IndicatorInfo
import com.lanretix.smartpass.ui.home.ponta.PontaState
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.smartpass.ui.main.MainViewModel
import com.lanretix.smartpass.ui.maintenance.MaintenanceComposeView
import com.lanretix.smartpass.ui.maintenance.MaintenanceViewModel
import com.lanretix.smartpass.ui.policy.Link
import com.lanretix.smartpass.ui.policy.PolicyLinkOrWebViewHandler
import com.lanretix.smartpass.ui.policy.PrivacyPolicyViewModel
import com.lanretix.smartpass.ui.push.PushHistoryClickListener
import com.lanretix.smartpass.ui.push.PushHistoryHeaderAction
import com.lanretix.smartpass.ui.search.ParentCategory
import com.lanretix.smartpass.ui.search.SearchMiscFunction
import com.lanretix.smartpass.ui.search.SearchViewModel
import com.lanretix.smartpass.ui.settings.SettingItem
import com.lanretix.smartpass.ui.settings.SettingsActivity
import com.lanretix.smartpass.ui.settings.SettingsViewModel
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingActivity
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingItem
import com.lanretix.smartpass.ui.settings.auid.AuIdSettingViewModel
import com.lanretix.smartpass.ui.settings.auid.AuIdWebViewActivity
import com.lanretix.smartpass.ui.settings.develop.DevelopDataActivity
import com.lanretix.smartpass.ui.settings.develop.DevelopDataItemsContent
import com.lanretix.smartpass.ui.settings.develop.DevelopDataItemsContentType
import com.lanretix.smartpass.ui.settings.develop.DevelopDataItemsDefaultType
import com.lanretix.smartpass.ui.settings.develop.DevelopDataItemsKey
import com.lanretix.smartpass.ui.settings.music.MusicAutoPlaySettingActivity
import com.lanretix.smartpass.ui.settings.push.PushSettingActivity
import com.lanretix.smartpass.ui.settings.push.PushSettingLambda
import com.lanretix.smartpass.ui.settings.push.PushSettingNavigationCallback
import com.lanretix.smartpass.ui.settings.push.PushSettingViewModel
import com.lanretix.smartpass.ui.settings.push.navi.NaviPushSettingActivity
import com.lanretix.smartpass.ui.settings.push.navi.NaviWebViewCallback
import com.lanretix.smartpass.ui.settings.push.weather.WeatherPushSettingActivity
import com.lanretix.smartpass.ui.settings.push.weather.WebLinkHandler
import com.lanretix.smartpass.ui.settings.video.VideoAutoPlaySettingActivity
import com.sybedor.synapse.kddi.android.library.SynapseAppItem
import kotlinx.coroutines.flow.update

/** Dispatches the small click, analytics and effect callbacks of several screens by [index]. */
class LambdaDispatch(val index: Int, val capture1: Any?, val capture2: Any?) : (Any?) -> Any? {

    /**
     * Every branch casts p1, capture1 and capture2 without checks, so a mismatched index or
     * capture fails with ClassCastException at the first wrong cast. Most branches return Unit.
     * Branch 0 returns a Boolean, branches 1, 5 and 12 return the DisposableEffectResult from
     * onDispose, and branch 17 returns the built view.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Copying the properties into locals lets every branch read the captures under the same
        // short names.
        val capture2 = this.capture2
        val capture1 = this.capture1
        return when (index) {
            0 -> {
                // Receives the target sheet value of a proposed change, maps it onto the
                // scaffold's own enum, reports it to capture1, then stores it.
                val sheetValue = p1 as SheetValue
                val initialValue = capture2 as MutableState<SheetValue>
                // The when is exhaustive over all three SheetValue constants, so it needs no else.
                // For example, PartiallyExpanded becomes
                // BottomSheetScaffoldValue.PartiallyExpanded.
                val scaffoldValue = when (sheetValue) {
                    SheetValue.Hidden -> BottomSheetScaffoldValue.Hidden
                    SheetValue.Expanded -> BottomSheetScaffoldValue.Expanded
                    SheetValue.PartiallyExpanded -> BottomSheetScaffoldValue.PartiallyExpanded
                }
                (capture1 as ComponentLambdaDispatcher).invoke(scaffoldValue)
                // The result is fixed at true, so the branch accepts every change and always
                // writes the new value into the MutableState in capture2.
                val confirmed = true
                if (confirmed) {
                    initialValue.value = sheetValue
                }
                confirmed
            }
            1 -> {
                // Adds the captured observer when the effect starts and removes it in onDispose,
                // so the observer never stays on the lifecycle after the effect leaves composition
                // or restarts.
                val scope = p1 as DisposableEffectScope
                val lifecycle = capture1 as Lifecycle
                val lifecycleObserver = capture2 as LifecycleEventObserver
                lifecycle.addObserver(lifecycleObserver)
                scope.onDispose { lifecycle.removeObserver(lifecycleObserver) }
            }
            2 -> {
                // Runs the captured callback only when the sheet is no longer visible, for example
                // once a hide animation has finished. While the sheet still shows, nothing
                // happens.
                val sheetState = capture1 as SheetState
                if (!sheetState.isVisible) {
                    (capture2 as () -> Unit).invoke()
                }
                Unit
            }
            3 -> {
                // Plays the click sound on the captured view before forwarding the new checked
                // value, so the sound plays even if the forwarded handler throws.
                val checked = p1 as Boolean
                val view = capture1 as View
                // 0 is SoundEffectConstants.CLICK
                view.playSoundEffect(0)
                (capture2 as ComponentLambdaDispatcher).invoke(checked)
                Unit
            }
            4 -> {
                // Fills analytics parameters for showing the Ponta boost banner. The category and
                // label are fixed strings, and the action appends the campaign title to the
                // category text after an underscore.
                val params = p1 as FirebaseAnalyticsEventParams
                val screenName = capture1 as String
                val boost = capture2 as PontaState.Boost.ShowBanner
                params.screenName = screenName
                params.eventCategory = "\u30dd\u30a4\u30f3\u30c8\u9084\u5143UP"
                params.eventAction = "\u30dd\u30a4\u30f3\u30c8\u9084\u5143UP_" + boost.campaign.title
                params.eventLabel = "\u30dd\u30a4\u30f3\u30c8\u9084\u5143UP\u30a8\u30f3\u30c8\u30ea\u30fc\u30c0\u30a4\u30a2\u30ed\u30b0_\u8868\u793a"
                Unit
            }
            5 -> {
                // Same add-and-remove pattern as branch 1, except the observer is built here from
                // the view model and is attached to the owner's current lifecycle.
                val scope = p1 as DisposableEffectScope
                val lifecycleOwner = capture1 as LifecycleOwner
                val viewModel = capture2 as EditDailyContentsViewModel
                val observer = androidx.savedstate.internal.a_2(viewModel, 3)
                lifecycleOwner.lifecycle.addObserver(observer)
                scope.onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
            }
            6 -> {
                // Flips the scroll flag first and then passes the new value. For example, a flag
                // of false becomes true, and the callback receives (position, true).
                val position = p1 as Int
                val onClickScrollToggle = capture1 as (Int, Boolean) -> Unit
                val scrollable = capture2 as MutableState<Boolean>
                scrollable.value = !scrollable.value
                onClickScrollToggle(position, scrollable.value)
                Unit
            }
            7 -> {
                // Builds the accessibility description from the title, total and used amounts.
                // "%.1f" rounds used to one decimal, so 3.46 reads as 3.5, with the decimal mark
                // taken from the default locale. Total is inserted as is.
                val receiver = p1 as SemanticsPropertyReceiver
                val title = capture1 as String
                val info = capture2 as IndicatorInfo
                receiver.contentDescription = title + " " + info.total + "Gigabyte \u4e2d " +
                    "%.1f".format(info.used) + "Gigabyte \u4f7f\u7528\u4e2d"
                Unit
            }
            8 -> {
                val url = p1 as String
                // Forwards the tapped URL along with the deal from the Success state captured when
                // the lambda was created, not a state read at tap time.
                val onClickVersionUp = capture1 as (Any?, String) -> Unit
                val pontaPassPremiumDealState = capture2 as TabOsusumeViewModel.PontaPassPremiumDealState.Success
                onClickVersionUp(pontaPassPremiumDealState.deal, url)
                Unit
            }
            9 -> {
                // Branches 9, 10 and 11 fill the same fields for the home screen and differ only
                // in the source of the action and content label (course, item or shelf) and in the
                // fixed event label string.
                val params = p1 as FirebaseAnalyticsEventParams
                val frame = capture1 as HomeTitleSettings.FrameData
                val course = capture2 as WeeklyLawson.WeeklyLawsonCourse
                params.screenName = "\u30db\u30fc\u30e0"
                params.eventCategory = frame.title
                params.eventAction = course.title
                params.eventLabel = "\u30b3\u30fc\u30b9\u8a73\u7d30_\u9077\u79fb"
                params.contentLabel = course.id
                Unit
            }
            10 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                val frame = capture1 as HomeTitleSettings.FrameData
                val item = capture2 as WeeklyLawson.WeeklyLawsonItem
                params.screenName = "\u30db\u30fc\u30e0"
                params.eventCategory = frame.title
                params.eventAction = item.title
                params.eventLabel = "\u30af\u30fc\u30dd\u30f3\u8a73\u7d30_\u9077\u79fb"
                params.contentLabel = item.id
                Unit
            }
            11 -> {
                val params = p1 as FirebaseAnalyticsEventParams
                val frame = capture1 as HomeTitleSettings.FrameData
                val shelf = capture2 as WeeklyLawson.WeeklyLawsonShelf
                params.screenName = "\u30db\u30fc\u30e0"
                params.eventCategory = frame.title
                params.eventAction = shelf.title
                params.eventLabel = "\u30b3\u30fc\u30b9\u4e00\u89a7_\u9077\u79fb"
                params.contentLabel = shelf.id
                Unit
            }
            12 -> {
                // Hides the device-location rationale dialog unless location is still
                // ProviderDisabled. This check runs only when the effect starts or restarts, and
                // disposal does nothing.
                val scope = p1 as DisposableEffectScope
                val state = capture1 as State<LocationPermissionState>
                val showDeviceLocationRationaleDialog = capture2 as MutableState<Boolean>
                if (state.value != LocationPermissionState.ProviderDisabled) {
                    showDeviceLocationRationaleDialog.value = false
                }
                scope.onDispose { }
            }
            13 -> {
                // After handling the tap, replaces each side-menu entry with a fresh conversion of
                // its own appItem and then asks the view model to refresh the side menu. The list
                // is rebuilt from the same app items, not filtered.
                val item = p1 as SynapseAppItem
                val onClickSynapseItem = capture1 as MainActivityClickHandler
                val viewModel = capture2 as MainViewModel
                onClickSynapseItem.invoke(item)
                viewModel.sideMenuSynapseItems.update { items ->
                    items.map { it.appItem.toSideMenuSynapseItem() }
                }
                viewModel.refreshSideMenu()
                Unit
            }
            14 -> {
                val url = p1 as String
                val viewModel = capture1 as MaintenanceViewModel
                val view = capture2 as MaintenanceComposeView
                // Sends the tap event before starting the viewer activity, so the analytics call
                // happens even if the launch fails.
                viewModel.analyticsComponent.send(FirebaseAnalyticsCustomEvent.Tap, HelpValueLambda(19))
                // The URL is parsed as given and opened with ACTION_VIEW from the view's context,
                // so any app that handles that URI can receive it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                view.context.startActivity(intent)
                Unit
            }
            15 -> {
                val link = p1 as Link
                val viewModel = capture1 as PrivacyPolicyViewModel
                val onClickLink = capture2 as PolicyLinkOrWebViewHandler
                // The analytics parameters come from a nested dispatcher at index 16, which
                // captures this view model and link. The link handler runs only after the send
                // call returns.
                viewModel.analyticsComponent.send(
                    FirebaseAnalyticsCustomEvent.Tap,
                    LambdaDispatch(16, viewModel, link) as (FirebaseAnalyticsEventParams) -> Unit
                )
                onClickLink.invoke(link)
                Unit
            }
            16 -> {
                // Sets the screen name from the view model, a fixed category, and the link title
                // as the label. No event action is set here.
                val params = p1 as FirebaseAnalyticsEventParams
                val viewModel = capture1 as PrivacyPolicyViewModel
                val link = capture2 as Link
                params.screenName = viewModel.screenName
                params.eventCategory = "\u5229\u7528\u898f\u7d04\u540c\u610f\u753b\u9762\uff08Flamingo\u30a8\u30e9\u30fc\u6642\u7528\uff09"
                params.eventLabel = link.title
                Unit
            }
            17 -> {
                // Builds a new title view for each context it is given, with the menu button shown
                // only on non-tablets and the search field hidden. The same header action is
                // passed twice to the click listener, once from each capture.
                val context = p1 as Context
                val view = CommonTitleView(context, null, 14)
                view.setTitle(R.string.push_history_title)
                view.setMenuButtonVisibility(!AppRepository.isTablet())
                view.setEditSearchKeywordVisibilityAndLoad(false)
                // refreshViews comes after the title and visibility setters, so the view redraws
                // with those settings already applied.
                view.refreshViews()
                view.setOnClickListener(
                    PushHistoryClickListener(capture1 as PushHistoryHeaderAction, capture2 as PushHistoryHeaderAction)
                )
                view
            }
            18 -> {
                // Reports the accordion tap with the category type's display text and the parent
                // name, then passes the parent's child categories, looked up by id, to the
                // callback.
                val parentCategory = p1 as ParentCategory
                val viewModel = capture1 as SearchViewModel
                val onClick = capture2 as (Any?) -> Any?
                val name = parentCategory.name
                viewModel.analyticsComponent.search.onAccordionTapFavoriteCategory(
                    viewModel.categoryType.toDisplayText(), name, null
                )
                onClick(viewModel.childCategoriesOf(parentCategory.id))
                Unit
            }
            19 -> {
                // Builds two composite strings. With card id "c1", title "T" and category name
                // "Food", the action is "Food_c1_T", and the label is "c1_T_" followed by a fixed
                // suffix.
                val params = p1 as FirebaseAnalyticsEventParams
                val card = capture1 as Search.Card
                val category = capture2 as Search.CardCategory
                params.screenName = "\u63a2\u3059"
                params.eventCategory = "\u63a2\u3059"
                val title = card.title
                params.eventLabel = StringBuilder(card.id).append("_").append(title).append("_\u9077\u79fb").toString()
                params.eventAction = StringBuilder(category.name).append("_").append(card.id).append("_").append(title).toString()
                Unit
            }
            20 -> {
                // Maps each settings row type to its action. Most types open a dedicated activity,
                // cache deletion raises a dialog flag in the view model, and the au ID row depends
                // on login state.
                val type = p1 as SettingItem.Type
                val activity = capture1 as SettingsActivity
                val settingsViewModel = capture2 as SettingsViewModel
                when (type) {
                    SettingItem.Type.AuIdSetting -> {
                        // Logged-in users go straight to the au ID settings screen. Otherwise
                        // login starts through the application, and the safe call skips it when
                        // the cast yields null.
                        if (activity.loginManager.isLoggedIn()) {
                            activity.startActivity(Intent(activity, AuIdSettingActivity::class.java))
                        } else {
                            val application = activity.application as SmapassApplication?
                            application?.startLogin(true, null)
                        }
                    }
                    SettingItem.Type.AppSetting -> {
                        // A new, default AppInfo is passed to the launch manager, so no
                        // item-specific data reaches it from this branch.
                        activity.launchAppManager.launch(activity, AppInfo())
                    }
                    SettingItem.Type.PushSetting -> {
                        activity.startActivity(Intent(activity, PushSettingActivity::class.java))
                    }
                    SettingItem.Type.LocationSetting -> {
                        activity.startActivity(Intent(activity, LocationSettingActivity::class.java))
                    }
                    SettingItem.Type.VideoAutoPlaySetting -> {
                        activity.startActivity(Intent(activity, VideoAutoPlaySettingActivity::class.java))
                    }
                    SettingItem.Type.MusicAutoPlaySetting -> {
                        activity.startActivity(Intent(activity, MusicAutoPlaySettingActivity::class.java))
                    }
                    SettingItem.Type.CacheDeleteSetting -> {
                        settingsViewModel.showCacheDeleteDialog.value = true
                    }
                    SettingItem.Type.FeatureSetting -> {
                        // Only touches the manager; no screen is opened.
                        activity.featureManager
                    }
                    SettingItem.Type.ShowDevelopData -> {
                        activity.startActivity(Intent(activity, DevelopDataActivity::class.java))
                    }
                }
                Unit
            }
            21 -> {
                // Logs the list-item tap with the item's name, then forwards item.type to the
                // captured dispatcher, the same input type that branch 20 handles.
                val item = p1 as SettingItem
                val viewModel = capture1 as SettingsViewModel
                val onClickItem = capture2 as LambdaDispatch
                val name = item.name
                viewModel.analyticsComponent.send(
                    FirebaseAnalyticsCustomEvent.ListItemTap,
                    DailyItemActionHandler(name, 14)
                )
                onClickItem.invoke(item.type)
                Unit
            }
            22 -> {
                // Same order as branch 21: analytics first, then the whole item (not only its
                // type) goes to the captured callback.
                val item = p1 as AuIdSettingItem
                val viewModel = capture1 as AuIdSettingViewModel
                val onClickItem = capture2 as (Any?) -> Any?
                val name = item.name
                viewModel.analyticsComponent.send(
                    FirebaseAnalyticsCustomEvent.ListItemTap,
                    DailyItemActionHandler(name, 15)
                )
                onClickItem(item)
                Unit
            }
            23 -> {
                // Branches 23, 27 and 28 share one flow. The captured function derives a page name
                // from the WebView, and that name is sent as the back-button event through the
                // activity's web-view analytics.
                val webView = p1 as WebView
                val activity = capture1 as AuIdWebViewActivity
                val pageName = capture2 as ContentSemanticsLambda
                val analytics = activity.simpleWebViewAnalytics
                // The callback result is cast to String, so a non-String result throws here before
                // any event is sent.
                val name = pageName.invoke(webView) as String
                AnalyticsComponent.sendBackButtonEvent(analytics.analyticsComponent, name)
                Unit
            }
            24 -> {
                // Adds one lazy item per list element. The key and content-type providers both
                // read the same captured list, so the list must not change size while the LazyList
                // uses it.
                val scope = p1 as LazyListScope
                val items = capture1 as List<*>
                val key = SearchMiscFunction(4)
                scope.items(
                    items.size,
                    DevelopDataItemsKey(key, items),
                    DevelopDataItemsContentType(DevelopDataItemsDefaultType, items),
                    composableLambdaInstance(
                        802480018,
                        true,
                        DevelopDataItemsContent(items, capture2 as Function2<*, *, *>)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                Unit
            }
            25 -> {
                // Branches 25 and 26 send a list-tap event with different parameter lambdas, then
                // pass the setting id to the captured navigation callback.
                val id = p1 as String
                val viewModel = capture1 as PushSettingViewModel
                val onClickNaviPushSetting = capture2 as PushSettingNavigationCallback
                viewModel.analyticsComponent.send(FirebaseAnalyticsCustomEvent.ListItemTap, PushSettingLambda(3))
                onClickNaviPushSetting.invoke(id)
                Unit
            }
            26 -> {
                val id = p1 as String
                val viewModel = capture1 as PushSettingViewModel
                val onClickWeatherPushSetting = capture2 as PushSettingNavigationCallback
                viewModel.analyticsComponent.send(FirebaseAnalyticsCustomEvent.ListItemTap, PushSettingLambda(2))
                onClickWeatherPushSetting.invoke(id)
                Unit
            }
            27 -> {
                val webView = p1 as WebView
                val activity = capture1 as NaviPushSettingActivity
                val pageName = capture2 as NaviWebViewCallback
                val analytics = activity.simpleWebViewAnalytics
                val name = pageName.invoke(webView) as String
                AnalyticsComponent.sendBackButtonEvent(analytics.analyticsComponent, name)
                Unit
            }
            28 -> {
                val webView = p1 as WebView
                val activity = capture1 as WeatherPushSettingActivity
                val pageName = capture2 as WebLinkHandler
                val analytics = activity.simpleWebViewAnalytics
                val name = pageName.invoke(webView) as String
                AnalyticsComponent.sendBackButtonEvent(analytics.analyticsComponent, name)
                Unit
            }
            else -> {
                // Every index not matched above lands here, so indexes beyond 28 and negative ones
                // all take this drawing path. It passes the draw scope and the captured
                // GraphicsLayer to capture1.
                val scope = p1 as DrawScope
                (capture1 as dev.chrisbanes.haze.g_2).invoke(scope, capture2 as GraphicsLayer)
                Unit
            }
        }
    }
}
