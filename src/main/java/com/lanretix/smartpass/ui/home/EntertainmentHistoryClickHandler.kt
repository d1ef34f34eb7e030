/*
 * Handles a tap on an entertainment history frame. For Music or Video history it first reports a
 * Firebase tap event with the frame's header title and order, then builds the matching list
 * fragment from its class name and posts it to the view model as a view change. The handler is
 * itself a function of header title, frame order and history, so it can be passed wherever such a
 * callback is expected. All state it touches comes from the view model: analytics, feature
 * manager, class loader and the event LiveData.
 */
package com.lanretix.smartpass.ui.home

import android.os.Bundle
import androidx.fragment.app.FragmentFactory
import com.lanretix.pass.launcher.activity.TabBaseFragment
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.EntertainmentHistory
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentAnalytics
import com.lanretix.smartpass.ui.home.entertainment.FrameAnalyticsParamsSetter

internal class EntertainmentHistoryClickHandler(
    private val viewModel: TabOsusumeViewModel
) : (String, Int, EntertainmentHistory) -> Unit {
    override fun invoke(
        headerTitle: String,
        frameOrder: Int,
        history: EntertainmentHistory
    ) {
        val analytics: EntertainmentAnalytics = viewModel.entertainmentAnalytics
        // No tap is reported when there is no history to show
        if (history != EntertainmentHistory.None) {
            // The tap is sent before the fragment is built, so it is recorded even when building
            // the fragment later fails.
            analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                FrameAnalyticsParamsSetter(headerTitle, frameOrder, 1).invoke(this)
            }
        }

        // The history lists belong to the favorites screens; they are built by class name (the
        // way FragmentManager restores fragments), each with "history" as its list type. The
        // feature flag picks which music list is built.
        val className = when (history) {
            EntertainmentHistory.Music ->
                if (viewModel.featureManager.isEnabled(FeatureFlag.ComposeFavorite)) {
                    MUSIC_LIST_FRAGMENT
                } else {
                    MUSIC_LIST_FRAGMENT_OLD
                }
            EntertainmentHistory.Video -> VIDEO_LIST_FRAGMENT
            // Returning here ends the handler with no view change, which matches the tap event
            // skipped above.
            EntertainmentHistory.None -> return
        }
        // A class that cannot be loaded, or one that is not a TabBaseFragment, throws inside
        // runCatching, and the handler then returns without posting anything.
        val fragment = runCatching {
            FragmentFactory().instantiate(viewModel.application.classLoader, className) as TabBaseFragment
        }.getOrNull() ?: return
        // Arguments are attached after construction because FragmentFactory.instantiate builds the
        // fragment through its no-argument constructor.
        fragment.arguments = Bundle().apply { putString("list_type", "history") }

        // postValue may be called from any thread, and observers get the value later on the main
        // thread. If several values are posted quickly, only the last one is delivered.
        viewModel.entertainmentEventLiveData.postValue(TabOsusumeViewModel.EntertainmentEvent.ChangeView(fragment))
    }

    private companion object {
        const val MUSIC_LIST_FRAGMENT = "com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListFragment"
        const val MUSIC_LIST_FRAGMENT_OLD = "com.lanretix.pass.launcher.activity.TabFavoriteMusicListFragmentOld"
        const val VIDEO_LIST_FRAGMENT = "com.lanretix.pass.launcher.activity.TabFavoriteVideoListFragment"
    }
}
