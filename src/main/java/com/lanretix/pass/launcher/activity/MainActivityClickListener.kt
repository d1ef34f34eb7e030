/*
 * Handles a click for MainActivity by the selector given at construction. Selector 0 logs a footer
 * login tap and opens login, 1 logs a music-player tap and hides the music player picker, and any
 * other value closes the side bar drawer.
 */
package com.lanretix.pass.launcher.activity

import android.text.TextUtils
import android.view.View
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.sidebar.SideBarView

class MainActivityClickListener(
  private val activity: MainActivity,
  private val selector: Int,
) : View.OnClickListener {

  override fun onClick(view: View?) {
    when (selector) {
      0 -> {
        val tap = activity.analytics.tap
        val tappedFrom = activity.getCurrentScreenName()
        // The analytics event is sent only when a current screen name is known, but login is
        // launched either way.
        if (tappedFrom != null) {
          com.lanretix.pass.launcher.activity.MainActivity.Analytics.Companion.firebaseEvent(activity)
            .getFooter().onButtonTapLogin(tappedFrom)
        }
        activity.launchLogin(null, null, null, false)
      }

      1 -> {
        val playlistName = activity.getString(R.string.favorite_music_no_name_list_text)
        val playlistMetadata = activity.getPlaybackController().getPlaylistMetadata()
        var playlistId = playlistMetadata.playlistId
        val isEmpty = TextUtils.isEmpty(playlistId)
        // An empty playlist id stays null here, so an id of "" suppresses the tap event below.
        var nonEmptyPlaylistId: String? = null
        if (!isEmpty) {
          nonEmptyPlaylistId = playlistId
        }
        var currentPlaylistName = playlistMetadata.playlistName
        // A null or empty playlist name falls back to the string resource, so a name is always
        // present for the event.
        if (TextUtils.isEmpty(currentPlaylistName)) {
          currentPlaylistName = playlistName
        }
        val tap = activity.analytics.tap
        // From here playlistId holds the current screen name, which becomes the first argument of
        // onTap.
        playlistId = activity.getCurrentScreenName()
        // All three values must be non-null for the event to be sent, while the picker is hidden
        // regardless.
        if (playlistId != null && nonEmptyPlaylistId != null && currentPlaylistName != null) {
          com.lanretix.pass.launcher.activity.MainActivity.Analytics.Companion.firebaseEvent(activity)
            .getMusicPlayer()
            .onTap(playlistId, "\u97f3\u697d\u30a2\u30a4\u30b3\u30f3\u30dc\u30bf\u30f3", null, nonEmptyPlaylistId, currentPlaylistName, null)
        }
        activity.hideMusicPlayerPicker(true)
      }

      else -> {
        val drawer = activity.drawerLayout
        // The drawer is closed only when both the drawer and the side bar exist, and the cast
        // requires sideBar to be a SideBarView.
        if (drawer != null && activity.sideBar != null) {
          drawer.closeDrawer(activity.sideBar as SideBarView)
        }
      }
    }
  }
}
