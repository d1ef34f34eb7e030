package com.lanretix.pass.launcher.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.LaunchDriver
import com.lanretix.pass.launcher.StandInRule
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.preferences.AppPreferencesEntryPoint
import com.lanretix.testing.SignedIn
import dagger.hilt.android.EntryPointAccessors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TabFavoriteMusicListFragmentOldTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule()
    }

    @After
    fun settle() = LaunchDriver.settle()

    private fun names(list: RecyclerView): List<String> {
        LaunchDriver.idle()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }
    }

    /**
     * Job 24: the favorites tab's "see all" opens the favorite playlists in the stored sort; a tap
     * plays one through MainActivity.playMusic, which stops at the music SDK's signing check; edit,
     * select and delete removes the playlist.
     */
    @Test
    fun favoritePlaylistsPlayAndDelete() {
        val main = LaunchDriver.follow(LaunchDriver.launch(), MainActivity::class.java)
        LaunchDriver.idle()
        standIn.serve("tabs")
        SignedIn.premium(LaunchDriver.app)
        val prefs = EntryPointAccessors.fromApplication(LaunchDriver.app, AppPreferencesEntryPoint::class.java).getAppPreferences()
        prefs.setMusicList(listOf(
            MusicManager.MusicInfo("p1", "Jazz", playCount = 5, addFavoriteDateTime = 100L),
            MusicManager.MusicInfo("p2", "Blues", playCount = 9, addFavoriteDateTime = 300L),
        ))
        prefs.setFavoriteSortType(MusicManager.FavoriteSortType.PLAY_COUNT)

        main.requireViewById<View>(R.id.footer_favorite).performClick()
        LaunchDriver.idle()
        val tab = main.getCurrentTabFragment()!!.findChildFragment() as TabFavoriteFragmentOld
        tab.requireView().findViewById<View>(R.id.music_favorite_more).performClick()
        LaunchDriver.idle()
        val fragment = main.getCurrentTabFragment()!!.findChildFragment() as TabFavoriteMusicListFragmentOld
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        assertEquals(listOf("Blues", "Jazz"), names(list))

        // Play: the music SDK refused the test host's signature at start-up, so nothing plays.
        val logs = { ShadowLog.getLogsForTag("DefaultMusicManager").map { it.msg } }
        list.getChildAt(0).findViewById<View>(R.id.playlist).performClick()
        LaunchDriver.waitFor { logs().takeIf { it.isNotEmpty() } }
        assertEquals(listOf("music SDK not initialised"), logs())

        // Edit, select "Jazz", delete and confirm.
        fragment.navigationController!!.rightLink.performClick()
        list.getChildAt(1).findViewById<View>(R.id.playlist).performClick()
        fragment.requireView().findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_button).performClick()
        LaunchDriver.waitFor { fragment.mode.takeIf { it == TabFavoriteMusicListFragmentOld.FavoriteMusicListMode.LIST } }
        assertEquals(listOf("Blues"), names(list))
        assertEquals(listOf("p2"), prefs.getMusicList().map { it.id })
    }
}
