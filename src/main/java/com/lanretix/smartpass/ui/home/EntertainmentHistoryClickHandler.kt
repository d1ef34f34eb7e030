package com.lanretix.smartpass.ui.home

import android.os.Bundle
import com.lanretix.pass.launcher.activity.TabBaseFragment
import com.lanretix.pass.launcher.activity.TabFavoriteMusicListFragmentOld
import com.lanretix.pass.launcher.activity.TabFavoriteVideoListFragment
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.EntertainmentHistory
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListFragment
import com.lanretix.smartpass.ui.home.entertainment.EntertainmentAnalytics
import com.lanretix.smartpass.ui.home.entertainment.FrameAnalyticsParamsSetter

/**
 * Takes a frame's header title, order and history kind; sends a tap event, then opens the matching
 * history list.
 */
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
            analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                FrameAnalyticsParamsSetter(headerTitle, frameOrder, 1).invoke(this)
            }
        }

        val fragment: TabBaseFragment = when (history) {
            // The feature flag picks which music list fragment is built; both receive "history" as
            // the list type.
            EntertainmentHistory.Music -> if (viewModel.featureManager.isEnabled(FeatureFlag.ComposeFavorite)) {
                TabFavoriteMusicListFragment().apply {
                    arguments = Bundle().apply {
                        putString("list_type", "history")
                    }
                }
            } else {
                TabFavoriteMusicListFragmentOld.newInstance("history")
            }
            EntertainmentHistory.Video -> TabFavoriteVideoListFragment.newInstance("history")
            // None reports no tap and opens no list, so nothing is posted.
            EntertainmentHistory.None -> return
        }

        // postValue allows calling off the main thread; observers see the view change on a later
        // main-thread dispatch.
        viewModel.entertainmentEventLiveData.postValue(TabOsusumeViewModel.EntertainmentEvent.ChangeView(fragment))
    }
}
