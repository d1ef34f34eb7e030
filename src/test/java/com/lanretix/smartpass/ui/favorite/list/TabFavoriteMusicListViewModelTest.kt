/*
 * Builds the favorite music list view model for a given list_type on a created host activity.
 * Before that, it writes the playlists and sort type to app preferences and sets the sign-in
 * state. It then reads the names out of the Success state. The test covers sorting, a tap that
 * emits a play event, selecting and deleting, the history list, and a non-member login. Each
 * viewModel() call uses a new activity, so later calls see whatever earlier steps left in
 * preferences.
 */
package com.lanretix.smartpass.ui.favorite.list

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.preferences.AppPreferencesEntryPoint
import com.lanretix.smartpass.ui.location.LocationSettingActivity
import com.lanretix.testing.SignedIn
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabFavoriteMusicListViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * App preferences come from the Hilt entry point on the application, so the test writes to the
     * store the app's injected code is given.
     */
    private val prefs = EntryPointAccessors.fromApplication(app, AppPreferencesEntryPoint::class.java).getAppPreferences()

    private fun viewModel(listType: String): TabFavoriteMusicListViewModel {
        val intent = Intent(app, LocationSettingActivity::class.java).putExtra("list_type", listType)
        val activity = Robolectric.buildActivity(LocationSettingActivity::class.java, intent).create().get()
        // loadMusicList() is called and the main looper idled before returning, so the state is
        // already loaded when shown() reads it.
        return ViewModelProvider(activity)[TabFavoriteMusicListViewModel::class.java].also {
            it.loadMusicList()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The cast throws ClassCastException when the state is not Success, so a list that fails to
     * load fails the test loudly.
     */
    private fun shown(viewModel: TabFavoriteMusicListViewModel) =
        (viewModel.uiState.value as TabFavoriteMusicListViewModel.UiState.Success).playlists.map { it.name }

    /** Job 24: the favorite playlists in the chosen sort, a tap plays one, a delete removes the selected. */
    @Test
    fun favoritesListPlayAndDelete() {
        SignedIn.premium(app)
        prefs.setMusicList(listOf(
            MusicManager.MusicInfo("p1", "Jazz", playCount = 5, addFavoriteDateTime = 100L),
            MusicManager.MusicInfo("p2", "Blues", playCount = 9, addFavoriteDateTime = 300L),
            MusicManager.MusicInfo("p3", "Rock", playCount = 1, lastPlayDateTime = 50L),
        ))
        // Sorted by play count, Blues (9 plays) comes before Jazz (5). Rock, which was given only
        // a last play time and no favorite time, is not expected in the favorite list.
        prefs.setFavoriteSortType(MusicManager.FavoriteSortType.PLAY_COUNT)
        val viewModel = viewModel("favorite")
        assertEquals(listOf("Blues", "Jazz"), shown(viewModel))

        val blues = (viewModel.uiState.value as TabFavoriteMusicListViewModel.UiState.Success).playlists[0]
        viewModel.onClickMusic(blues)
        // The tap on Blues must leave a PlayMusic event with its id p2 as the latest entry in the
        // event list.
        assertEquals(TabFavoriteMusicListViewModel.UiEvent.PlayMusic("p2"), viewModel.uiEvents.value.last())

        // The right action is expected to switch the list into selection, so the second tap on
        // Blues selects it instead of playing it.
        viewModel.onClickRightAction()
        viewModel.onClickMusic(blues)
        viewModel.deleteSelectedMusic()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Jazz"), shown(viewModel))
        // The delete also reaches preferences: p2 is gone while p3 stays. p3 was stored even
        // though the favorite list never showed it.
        assertEquals(listOf("p1", "p3"), prefs.getMusicList().map { it.id })

        // The history list holds what was played; a member without premium gets no list.
        assertEquals(listOf("Rock"), shown(viewModel("history")))
        // Replacing the login data with a non-member status removes premium, and the favorite list
        // then loads as an empty Success.
        AppRepository.setLoginData(app, LoginStatus.NonMember(LoginStatus.LineType.Au, "2020-01-01"))
        assertEquals(emptyList<String>(), shown(viewModel("favorite")))
    }
}
