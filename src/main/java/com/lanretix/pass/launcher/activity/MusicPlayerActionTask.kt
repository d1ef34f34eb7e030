/*
 * Performs one music player action on the main activity, picked by action type, mostly reporting
 * it to analytics. Most branches read the controller's current playlist metadata and replace each
 * empty value with a fallback passed in at construction. They send an event only when the screen
 * name and both values are present. Open-mini and close also toggle the mini player first.
 * Favorite on and off send a tap event and show a toast. Close also hides the player view, shows a
 * toast and stores the player as inactive.
 */
package com.lanretix.pass.launcher.activity

import android.text.TextUtils
import android.widget.Toast
import com.lanretix.android.smartpass.R

class MusicPlayerActionTask(
    private val activity: MainActivity,
    private val defaultTitle: String,
    private val playlistName: String,
    private val actionType: Int
) : Runnable {

    /**
     * Both secondary constructors take the same four values in other argument orders and forward
     * them unchanged, so every construction ends with identical fields.
     */
    constructor(defaultTitle: String, activity: MainActivity, playlistName: String, actionType: Int) :
        this(activity, defaultTitle, playlistName, actionType)

    constructor(defaultTitle: String, playlistName: String, activity: MainActivity, actionType: Int) :
        this(activity, defaultTitle, playlistName, actionType)

    override fun run() {
        when (actionType) {
            0 -> { // OPEN_MINI

                activity.musicPlayerController.setMiniPlayerShown(true)

                val playlistMetadata = activity.musicPlayerController.currentPlaylistMetadata()
                // TextUtils.isEmpty is true for null or empty, so an empty a falls back to
                // defaultTitle, while a non-empty one is used as is; b_3 falls back to
                // playlistName the same way.
                val playlistId = if (TextUtils.isEmpty(playlistMetadata.a)) defaultTitle else playlistMetadata.a
                val listName = if (TextUtils.isEmpty(playlistMetadata.b_3)) playlistName else playlistMetadata.b_3

                val screenName = activity.currentScreenName
                // Any null here, such as no current screen name, skips the event silently; the
                // mini player was already shown above either way.
                if (screenName != null && playlistId != null && listName != null) {
                    MainActivity.Analytics.getInstance(activity).musicPlayer
                        .onMusicMiniplayerOpen(screenName, playlistId, listName)
                }
            }
            1 -> { // PLAY
                val playlistMetadata = activity.musicPlayerController.currentPlaylistMetadata()
                val playlistId = if (TextUtils.isEmpty(playlistMetadata.a)) defaultTitle else playlistMetadata.a
                val listName = if (TextUtils.isEmpty(playlistMetadata.b_3)) playlistName else playlistMetadata.b_3

                // The shuffle preference is sent with the play event as ON or OFF.
                val isShuffle = activity.appPrefs.isShuffleEnabled()

                val screenName = activity.currentScreenName
                if (screenName != null && playlistId != null && listName != null) {
                    MainActivity.Analytics.getInstance(activity).musicPlayer
                        .onMusicPlay(screenName, playlistId, listName, if (isShuffle) "ON" else "OFF")
                }
            }
            2 -> { // OPEN_FULL
                val playlistMetadata = activity.musicPlayerController.currentPlaylistMetadata()
                val playlistId = if (TextUtils.isEmpty(playlistMetadata.a)) defaultTitle else playlistMetadata.a
                val listName = if (TextUtils.isEmpty(playlistMetadata.b_3)) playlistName else playlistMetadata.b_3

                val screenName = activity.currentScreenName
                if (screenName != null && playlistId != null && listName != null) {
                    MainActivity.Analytics.getInstance(activity).musicPlayer
                        .onMusicFullplayerOpen(screenName, playlistId, listName)
                }
            }
            3 -> { // FAV_ON
                val playlistMetadata = activity.musicPlayerController.currentPlaylistMetadata()
                // The favorite branches fall back to defaultTitle, not playlistName, when b_3 is
                // empty, and pass playlistName separately as the list.
                val songName = if (TextUtils.isEmpty(playlistMetadata.b_3)) defaultTitle else playlistMetadata.b_3

                activity.analytics.tap.sendMusicPlayerTap(activity, activity.currentScreenName, playlistName, songName, true)
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.music_player_add_favorite),
                    Toast.LENGTH_LONG
                ).show()
            }
            4 -> { // FAV_OFF
                val playlistMetadata = activity.musicPlayerController.currentPlaylistMetadata()
                val songName = if (TextUtils.isEmpty(playlistMetadata.b_3)) defaultTitle else playlistMetadata.b_3

                activity.analytics.tap.sendMusicPlayerTap(activity, activity.currentScreenName, playlistName, songName, false)
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.music_player_remove_favorite),
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> { // CLOSE
                // The mini player is hidden first, so it goes away even if the close event below
                // is skipped.
                activity.musicPlayerController.setMiniPlayerShown(false)

                val playlistMetadata = activity.musicPlayerController.currentPlaylistMetadata()
                val playlistId = if (TextUtils.isEmpty(playlistMetadata.a)) defaultTitle else playlistMetadata.a
                val listName = if (TextUtils.isEmpty(playlistMetadata.b_3)) playlistName else playlistMetadata.b_3

                val screenName = activity.currentScreenName
                if (screenName != null && playlistId != null && listName != null) {
                    MainActivity.Analytics.getInstance(activity).musicPlayer
                        .onMusicMiniplayerClose(screenName, playlistId, listName)
                }

                // The view update and toast run whether or not the analytics event was sent.
                activity.updateMusicPlayerVisibility(false)
                Toast.makeText(
                    activity.applicationContext,
                    activity.getString(R.string.music_player_close),
                    Toast.LENGTH_LONG
                ).show()
                // Saving the inactive flag in preferences comes last, after the view and toast
                // updates.
                activity.appPrefs.setMusicPlayerActive(false)
            }
        }
    }
}
