/*
 * Handles a tap on a row of the favourite music list. In EDIT mode it toggles the row's selection
 * in the adapter; otherwise it logs a content-tap event and asks the main activity to play the
 * track.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent

class FavoriteMusicItemClickListener(
    val fragment: TabFavoriteMusicListFragmentOld,
    val musicListAdapter: TabFavoriteMusicListFragmentOld.MusicPlayListAdapter,
    val musicInfo: MusicManager.MusicInfo,
    val position: Int,
    val viewHolder: TabFavoriteMusicListFragmentOld.MusicPlayListAdapter.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val mode = fragment.mode
        if (mode == TabFavoriteMusicListFragmentOld.FavoriteMusicListMode.EDIT) {
            musicListAdapter.toggleItemSelection(musicInfo, position)
        } else {
            val id = musicInfo.id
            // Outside EDIT mode, a track without an id does nothing, not even the analytics event.
            if (id != null) {
                val screenName = fragment.getScreenName()
                // The event uses the name as shown in the row's text view.
                val itemName = viewHolder.nameText.text.toString()
                fragment.context?.let {
                    AnalyticsComponent.getInstance(it).firebaseEvent
                        .favoriteMusicList
                        .onContentTap(screenName, id, itemName)
                }
                val mainActivity = fragment.getMainActivity()
                mainActivity?.playMusic(id)
            }
        }
    }
}
