/*
 * Forwards a row click to the adapter's toggleItemSelection, using the item and position fixed
 * when the listener was built.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager

class AdapterItemClickListener(
   private val adapter: RecyclerView.Adapter<*>,
   private val item: Any,
   private val position: Int,
   private val type: Int,
) : View.OnClickListener {

   override fun onClick(v: View) {
      // Type 0 expects the music adapter and a MusicInfo, and any other value expects the video
      // adapter and a LocalVideoRecord, so a mismatched pair throws a cast exception only at click
      // time.
      when (type) {
         0 -> (adapter as TabFavoriteMusicListFragmentOld.MusicPlayListAdapter).toggleItemSelection(
            item as MusicManager.MusicInfo,
            position
         )
         else -> (adapter as TabFavoriteVideoListFragment.VideoPlayListAdapter).toggleItemSelection(
            item as VideoManager.LocalVideoRecord,
            position
         )
      }
   }

}
