/*
 * Maps an integer type code to one deferred action on a single untyped target, so one function
 * class can stand in for many different zero-argument callbacks. The caller fixes target and type
 * at construction. Invoke then casts target to the class that code expects. It either returns a
 * value (a component, a DAO, preferences, a version code) or performs a side effect and returns
 * Unit. Nothing checks that type and target match, so a mismatched pair fails with
 * ClassCastException only when invoked.
 */
package app.ui.dispatch

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.material.ripple.AndroidRippleIndicationInstance
import androidx.compose.material.ripple.AndroidRippleNode
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.room.coroutines.AndroidSQLiteDriverConnectionPool
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import androidx.window.core.Version
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.PreferenceUtils

import coil.compose.AsyncImagePainter

import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.DefaultAnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.abtesting.MyPageCardBubbleAbTestManager
import com.lanretix.smartpass.db.PontaPassDatabase_Impl
import com.lanretix.smartpass.db.click.ClickDao_Impl
import com.lanretix.smartpass.repository.DefaultPackageRepository
import com.lanretix.smartpass.ui.daily.EditDailyContentsFragmentAction
import com.lanretix.smartpass.ui.daily.EditDailyContentsViewModel
import com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListFragment
import com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListViewModel
import com.lanretix.smartpass.ui.help.HelpViewModel
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.daily.DailyItemActionHandler
import com.lanretix.smartpass.ui.location.LocationSettingViewModel

import java.util.concurrent.Callable

import kotlinx.coroutines.flow.update

/**
 * Runs one of several deferred actions on [target], selected by [type].
 */
class DispatchAction(@JvmField val target: Any, @JvmField val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Any type above 28, or any negative type, falls to the else branch, which launches the
        // location setting launcher of a LocationSettingViewModel target.
        return when (type) {
            0 -> DefaultAnalyticsManager.analyticsComponentOf(target as DefaultAnalyticsManager)
            // Constructs a new DAO over the given database on every invoke rather than reusing
            // one.
            1 -> ClickDao_Impl(target as PontaPassDatabase_Impl)
            2 -> TextAnnotatedStringNode.c(target as TextAnnotatedStringNode)
            3 -> TextStringSimpleNode.b(target as TextStringSimpleNode)
            4 -> AndroidRippleIndicationInstance.b(target as AndroidRippleIndicationInstance)
            5 -> AndroidRippleNode.a(target as AndroidRippleNode)
            6 -> SnapshotStateObserver.a(target as SnapshotStateObserver)
            7 -> RoomDatabase.d(target as Runnable)
            8 -> RoomDatabase.b(target as Callable<*>)
            9 -> SharedSQLiteStatement.a(target as SharedSQLiteStatement)
            10 -> AndroidSQLiteDriverConnectionPool.a(target as AndroidSQLiteDriverConnectionPool)
            11 -> SavedStateRegistryController.Companion.a(target as SavedStateRegistryOwner)
            12 -> FrameworkSQLiteOpenHelper.a(target as FrameworkSQLiteOpenHelper)
            13 -> Version.a(target as Version)
            14 -> WorkContinuationImpl.a(target as WorkContinuationImpl)
            15 -> (target as PreferenceUtils).getLastCancelAllTimeMillis()
            16 -> WorkManagerImpl.a(target as WorkManagerImpl)
            17 -> (target as AsyncImagePainter).q.value
            18 -> {
                AnalyticsComponent.getInstance((target as LoginManager).application)
            }
            // Opens the named preferences file in mode 0, which is Context.MODE_PRIVATE.
            19 -> {
                (target as MyPageCardBubbleAbTestManager).application.getSharedPreferences("ab_test_mypage_card_bubble", 0)
            }
            20 -> {
                val repository = target as DefaultPackageRepository
                val packageName = repository.context.packageName
                // Looks up the version code of this app's own package; a null result becomes -1L,
                // so this branch always yields a Long.
                repository.getPackageVersionCode(packageName) ?: -1L
            }
            // Types 21, 22 and 23 run the same call, and each discards the action's result and
            // returns Unit.
            21 -> {
                (target as EditDailyContentsFragmentAction).invoke()
                Unit
            }
            22 -> {
                (target as EditDailyContentsFragmentAction).invoke()
                Unit
            }
            23 -> {
                (target as EditDailyContentsFragmentAction).invoke()
                Unit
            }
            // Invokes a nested DispatchAction and discards its result, so this branch returns Unit
            // whatever the inner type returns.
            24 -> {
                (target as DispatchAction).invoke()
                Unit
            }
            25 -> {
                val viewModel = target as EditDailyContentsViewModel
                // Collects the value of each daily content entry in list order; that order is what
                // gets persisted and reported.
                val ids = viewModel.dailyContents.value.map { it.value }
                viewModel.preferences.setDailyContentsIds(ids)
                // Joins the ids with commas for the analytics payload, for example ids 3 and 7
                // become "3,7".
                val joinedIds = ids.joinToString(",")
                viewModel.analyticsManager.daily.onDailySaveButtonTap(
                    "\u30c7\u30a4\u30ea\u30fc\u30ab\u30fc\u30c9\u7de8\u96c6_\u4fdd\u5b58",
                    "\u4fdd\u5b58",
                    joinedIds
                )
                // Set only after the ids are stored and the event is sent, so the success dialog
                // follows the save.
                viewModel.dialogState.value = EditDailyContentsViewModel.DialogState.SaveSuccess
                Unit
            }
            26 -> {
                val viewModel = (target as TabFavoriteMusicListFragment).viewModel
                val uiState = viewModel.uiState
                // Optimistic update loop: it reads the state, builds the new one, and retries when
                // compareAndSet finds that the state was replaced in the meantime.
                do {
                    val prevState = uiState.value
                    var newState = prevState
                    // Only a Success state is toggled; any other state is written back unchanged
                    // and no events are queued.
                    if (prevState is TabFavoriteMusicListViewModel.UiState.Success) {
                        // Toggle edit mode and queue the matching side bar / footer events
                        newState = prevState.copy(isEditing = !prevState.isEditing)
                        val events = viewModel.uiEvents
                        events.update { it + TabFavoriteMusicListViewModel.UiEvent.RefreshSideBar }
                        // Branches on the old flag. For example, isEditing true becomes false and
                        // queues ShowFooter, while false becomes true and queues HideFooter, each
                        // after RefreshSideBar.
                        if (prevState.isEditing) {
                            events.update { it + TabFavoriteMusicListViewModel.UiEvent.ShowFooter }
                        } else {
                            events.update { it + TabFavoriteMusicListViewModel.UiEvent.HideFooter }
                        }
                    }
                } while (!uiState.compareAndSet(prevState, newState))
                Unit
            }
            27 -> AnalyticsComponent.getInstance((target as HelpViewModel).context)
            28 -> {
                val viewModel = target as TabOsusumeViewModel
                val uiState = viewModel.homePromotionUiState
                val campaign = uiState.value.campaign
                // With no campaign nothing is saved or reported, but the promotion is still hidden
                // below.
                if (campaign != null) {
                    val campaignId = campaign.id
                    viewModel.appPreferences.saveHomePromotionCampaignId(campaignId)
                    // Sends a Tap event built from the campaign id just saved.
                    viewModel.homePromotionAnalytics.analyticsManager.send(
                        FirebaseAnalyticsCustomEvent.Tap,
                        DailyItemActionHandler(campaignId, 4)
                    )
                }
                // Rereads the current value before copying, so only isVisible changes and the
                // other fields keep their latest values.
                uiState.value = uiState.value.copy(isVisible = false)
                Unit
            }
            else -> {
                (target as LocationSettingViewModel).locationSettingLauncher.launch()
                Unit
            }
        }
    }
}
