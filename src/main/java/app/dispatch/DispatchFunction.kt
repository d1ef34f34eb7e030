/*
 * Packs many small callbacks into one function type: each DispatchFunction holds a captured target
 * and a caseId, and invoke runs the body chosen by caseId against its single argument p1. The
 * bodies fall into a few groups. Some forward to Compose, Room and SQLite helpers and return their
 * result. Others fill FirebaseAnalyticsEventParams from an A/B test manager or another holder and
 * return Unit. The rest make small state updates on view models, a disk cache and the application.
 * The caseId fixed at construction must match the runtime types of target and p1, since each body
 * casts both without checking.
 */
package app.dispatch

import android.view.View
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.contextmenu.provider.c
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.unit.Density
import androidx.constraintlayout.widget.ConstraintHelper
import androidx.room.AmbiguousColumnResolver
import androidx.room.CoroutinesRoom
import androidx.room.RoomConnectionManager
import androidx.room.RoomSQLiteQuery
import androidx.room.support.AutoClosingRoomOpenHelper
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteDatabase
import coil.disk.DiskLruCache
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.http.entertainment.EntertainmentShelfData
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventProperty
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserProperty
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsUserPropertyComponent
import com.lanretix.smartpass.abtesting.ChangeHomeDailyCardInitialOrderAbTestManager
import com.lanretix.smartpass.abtesting.DailySideMenuFirstViewAbTestManager
import com.lanretix.smartpass.abtesting.GlobalNavigationMenuAbTestManager
import com.lanretix.smartpass.abtesting.MyPageCardBubbleAbTestManager
import com.lanretix.smartpass.abtesting.MyPageWeatherNaviPanelAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.core.model.MemberStatus
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.repository.WebSettingsRepository
import com.lanretix.smartpass.ui.daily.EditDailyContentsViewModel
import com.lanretix.smartpass.ui.enquete.AnalyticsEnquete
import com.lanretix.smartpass.ui.favorite.list.FavoriteCategory
import com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListViewModel
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

/**
 * Function object shared by several call sites: [caseId] selects which body runs,
 * [target] is the value that body was created with.
 */
class DispatchFunction(val target: Any?, val caseId: Int) : (Any?) -> Any? {
    /**
     * Every branch casts target and p1 to the types it expects. A caseId paired with the wrong
     * target, an argument of another type, or null cast to a non-null type makes the call throw
     * instead of returning. Results are Boolean, String, Unit or whatever the forwarded helper
     * returns.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                // Keep every other view except constraint helpers
                val view = p1 as View
                // The match is by id, not by identity, so a different view carrying the same id is
                // also dropped. When the target has no id (View.NO_ID), every other view without
                // an id is dropped too.
                return !(view.id == (target as View).id || view is ConstraintHelper)
            }
            // Cases 1 through 11 only unpack target and p1 into the parameter types of the named
            // helper and hand back its result unchanged.
            1 -> return androidx.compose.foundation.contextmenu.a(target as ContextMenuState, p1 as Offset)
            2 -> return LazyStaggeredGridIntervalContent.f(target as StaggeredGridItemSpan, p1 as Int)
            3 -> return LazyStaggeredGridState.c(target as LazyStaggeredGridState, p1 as Float)
            4 -> return c(target as BasicTextContextMenuProvider, p1 as DisposableEffectScope)
            5 -> return SnapshotStateObserver.c(target as SnapshotStateObserver, p1)
            6 -> return androidx.compose.ui.text.font.a(target as Density, p1 as FontVariation.Setting)
            7 -> return AmbiguousColumnResolver.c(target as Ref.ObjectRef<*>, p1 as List<String>)
            8 -> return CoroutinesRoom.Companion.a(target as Callable<*>, p1 as SQLiteConnection)
            9 -> return RoomConnectionManager.a(target as RoomConnectionManager, p1 as SupportSQLiteDatabase)
            10 -> return RoomSQLiteQuery.a(target as RoomSQLiteQuery, p1 as SQLiteStatement)
            11 -> return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.f(target as Locale, p1 as SupportSQLiteDatabase)
            12 -> {
                // The exception is cast but otherwise unused: any IOException reaching this body
                // just sets the cache's n field to true, and repeated calls leave it true.
                p1 as IOException
                (target as DiskLruCache).n = true
                return Unit
            }
            13 -> {
                val pushToken = p1 as String
                target as SmapassApplication
                // The push (FCM) token is saved to prefs before it is passed to Repro, so prefs
                // already hold the new value during that call.
                target.appPrefs.setFcmToken(pushToken)
                // If setFcmToken throws, this line is never reached, so the token can end up saved
                // in prefs without reaching reproManager.
                target.reproManager.setPushToken(pushToken)
                return Unit
            }
            // Cases 14 through 17 likewise forward to app helpers, with target as the captured
            // value and p1 as the shelf data, event params or user property the helper works on.
            14 -> return EntertainmentManager.hasMemberStatus(target as MemberStatus, p1 as EntertainmentShelfData)
            15 -> return FirebaseAnalyticsEventComponent.CampaignFloatingButton.runButtonTap(target as FirebaseAnalyticsEventProperty, p1 as FirebaseAnalyticsEventParams)
            16 -> return FirebaseAnalyticsUserPropertyComponent.applyBooleanValue(target as Boolean, p1 as FirebaseAnalyticsUserProperty)
            17 -> return FirebaseAnalyticsUserPropertyComponent.applyTargetStatus(target as PontaPassBoost.TargetStatus, p1 as FirebaseAnalyticsUserProperty)
            18 -> {
                p1 as FirebaseAnalyticsEventParams
                target as ChangeHomeDailyCardInitialOrderAbTestManager
                // Cases 18, 19 and 22 share one pattern: a fixed action label, the manager's
                // variant.value as label and its key as category. They overwrite these three
                // fields and leave the rest of p1 as it was.
                with(p1) {
                    eventAction = "ホーム_デイリーカード_初期順序変更"
                    eventLabel = target.variant.value
                    eventCategory = target.key
                }
                return Unit
            }
            19 -> {
                p1 as FirebaseAnalyticsEventParams
                target as DailySideMenuFirstViewAbTestManager
                with(p1) {
                    eventAction = "サイドメニュー_開く"
                    eventLabel = target.variant.value
                    eventCategory = target.key
                }
                return Unit
            }
            20 -> {
                p1 as FirebaseAnalyticsEventParams
                target as GlobalNavigationMenuAbTestManager
                with(p1) {
                    // Unlike the variant-based cases, cases 20 and 23 set screenName rather than
                    // eventAction, and they use a fixed category string instead of the manager's
                    // key.
                    screenName = "ホーム"
                    eventLabel = target.uiPattern.value
                    eventCategory = "global_navigation_menu_ab"
                }
                return Unit
            }
            21 -> {
                p1 as FirebaseAnalyticsEventParams
                target as MyPageCardBubbleAbTestManager
                with(p1) {
                    screenName = "マイページ_カード_吹き出し"
                    // Here the label is testVariant taken as it is, not a variant's value.
                    eventLabel = target.testVariant
                    eventCategory = target.key
                }
                return Unit
            }
            22 -> {
                p1 as FirebaseAnalyticsEventParams
                target as MyPageWeatherNaviPanelAbTestManager
                with(p1) {
                    eventAction = "マイページ_天気_NAVI_パネル追加"
                    eventLabel = target.variant.value
                    eventCategory = target.key
                }
                return Unit
            }
            23 -> {
                p1 as FirebaseAnalyticsEventParams
                target as PontaPassBoostAbTestManager
                with(p1) {
                    screenName = "ホーム"
                    eventLabel = target.homeAbValue
                    eventCategory = "ppboost_ab"
                }
                return Unit
            }
            24 -> {
                val url = p1 as String
                // The answer comes from the repository for this exact url, so the caller gets a
                // Boolean per page rather than one setting for all pages.
                return (target as WebSettingsRepository).isJavascriptEnabled(url)
            }
            25 -> {
                // Track the measured height of the bottom sheet
                val coordinates = p1 as LayoutCoordinates
                target as MutableIntState
                // The height is the integer pixel height of the measured node. Each call
                // overwrites the previous value, so the state holds the most recent measurement.
                target.intValue = coordinates.size.height
                return Unit
            }
            // Builds a key from the id at position p1: if that id's value is 7, the result is
            // drag_7. A p1 outside the list throws IndexOutOfBoundsException.
            26 -> return "drag_${(target as List<DailyContentsId>).get(p1 as Int).value}"
            27 -> {
                val anotherList = p1 as List<DailyContentsId>
                target as EditDailyContentsViewModel
                // changed compares whole lists with ==, so order counts. Initial [A, B] against
                // [B, A] gives true, and returning to [A, B] sets it back to false.
                target._selectedIds.value = anotherList
                target.changed.value = target.initialIds != anotherList
                return Unit
            }
            28 -> {
                val eventParams = p1 as FirebaseAnalyticsEventParams
                target as AnalyticsEnquete.NextTapEventData
                // screenName is cut to its first 100 characters, so a 130-character name is sent
                // as 100 characters; shorter names pass unchanged.
                eventParams.screenName = target.screenName.take(100)
                eventParams.buttonName = target.buttonName
                for (item in target.selectedItemData) {
                    // Each selected item writes its own key into params. If two items share a
                    // firebaseAnalyticsKey, the later one in selectedItemData wins.
                    eventParams.params[item.firebaseAnalyticsKey] = item.value
                }
                return Unit
            }
            else -> {
                // Any caseId not matched above, whether 29 or higher or negative, lands here. A
                // wrong id therefore shows up as a cast failure on these two types.
                p1 as FirebaseAnalyticsEventParams
                target as TabFavoriteMusicListViewModel
                // As a when expression assigned to screenName, it must cover every
                // FavoriteCategory, so Favorite and History are the only values, and each gets its
                // own fixed screen name.
                p1.screenName = when (target.favoriteCategory) {
                    FavoriteCategory.Favorite -> "お気に入りのプレイリスト"
                    FavoriteCategory.History -> "最近再生したプレイリスト"
                }
                return Unit
            }
        }
    }
}
