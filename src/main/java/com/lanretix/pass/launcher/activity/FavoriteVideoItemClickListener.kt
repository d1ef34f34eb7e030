/*
 * Handles a tap on a row of the favourite video list. In EDIT mode the tap only toggles selection.
 * Otherwise it logs a content-tap event with the record's display name and subtitle, then pushes a
 * detail screen built from the record's launch arguments.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.ui.video.TabVideoDetailFragment

class FavoriteVideoItemClickListener(
    val fragment: TabFavoriteVideoListFragment,
    val videoListAdapter: TabFavoriteVideoListFragment.VideoPlayListAdapter,
    val videoRecord: VideoManager.LocalVideoRecord,
    val position: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (fragment.listMode == TabFavoriteVideoListFragment.ListMode.EDIT) {
            videoListAdapter.toggleItemSelection(videoRecord, position)
            return
        }

        val context = fragment.context
        val screenName = fragment.screenName
        // The event is skipped when the fragment has no context, but navigation still happens.
        context?.let {
            val itemName = VideoManager.getDisplayName(videoRecord)
            val artistName = VideoManager.getSubtitle(videoRecord)
            AnalyticsComponent.getInstance(it).firebaseEvent
                .favoriteVideoList
                .onContentTap(screenName, itemName, artistName)
        }

        // When the ComposeVideoDetail flag is on, TabVideoDetailFragment is pushed; when it is
        // off, TabVideoFragmentOld is pushed with the same arguments.
        if (fragment.featureManager.isEnabled(FeatureFlag.ComposeVideoDetail)) {
            val launchArgs = videoRecord.toLaunchArgs()
            fragment.pushFragment(TabVideoDetailFragment.newInstance(launchArgs))
        } else {
            val launchArgs = videoRecord.toLaunchArgs()
            fragment.pushFragment(TabVideoFragmentOld.newInstance(launchArgs))
        }
    }
}
