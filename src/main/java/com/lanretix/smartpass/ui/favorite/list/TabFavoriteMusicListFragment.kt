/*
 * Hosts a Compose favorite-music list screen whose state and actions belong to
 * TabFavoriteMusicListViewModel. The ComposeView renders uiState and forwards every click to the
 * view model. The view model emits lists of UiEvents, which the fragment turns into navigation,
 * playback and main-activity chrome changes (footer, side bar, music player), removing each
 * handled event from mutableUiEvents afterwards. A separate MusicManager stream triggers list
 * reloads. Both streams are collected only while the view lifecycle is at least STARTED, and
 * onResume reloads the list and logs a screen view.
 */
package com.lanretix.smartpass.ui.favorite.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.SmartpassTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

@AndroidEntryPoint
class TabFavoriteMusicListFragment : Hilt_TabFavoriteMusicListFragment() {

    private val viewModel by viewModels<TabFavoriteMusicListViewModel>()

    /**
     * Always reports the back press as consumed: it pops a child fragment if one exists, otherwise
     * it falls back to onReselected, the same rule the Back UI event uses.
     */
    override fun consumesBackPress() = if (popChildBackStack()) {
        true
    } else {
        onReselected()
        true
    }

    /**
     * Sent as the analytics screenName in onResume.
     */
    override val tabName = "お気に入りの音楽プレイリスト"
    override val isNotFromPush: Boolean
        get() = !isFromPush()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tab_favorite_music_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Undoes what HideFooter and RefreshSideBar set up, so the activity gets its footer, side
        // bar and player back when this view goes away.
        refreshData()

        getMainActivity()?.run {
            setFooterVisibility(View.VISIBLE)
            resetSideBar()
            setMusicPlayerHidden(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only an explicit false skips the reload and analytics; a null main activity makes the
        // comparison false, so the code still runs.
        if (getMainActivity()?.appActive == false) {
            return
        }
        with(appPrefs) {
            // The pending reload request is cleared here because the list is reloaded on the next
            // line anyway.
            if (isOpenedFromLink()) {
                setOpenedFromLink(false)
            }
        }
        viewModel.loadMusicList()
        viewModel.firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) { screenName = tabName }
        analyticsManager.sendLastAccessedDTime()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ComposeView>(R.id.favorite_music_list_screen).run {
            // Ties the composition to the fragment's view lifecycle, so a recreated view gets a
            // fresh composition rather than a leaked one.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // collectAsState recomposes the screen on every new uiState value.
                val uiState = viewModel.uiState.collectAsState().value
                SmartpassTheme {
                    FavoriteMusicListScreen(
                        uiState = uiState,
                        favoriteCategory = viewModel.favoriteCategory,
                        onClickMusic = { info, _ -> viewModel.onClickMusic(info) },
                        onClickLeftAction = { viewModel.onClickLeftAction() },
                        onClickRightAction = { viewModel.onClickRightAction() },
                        onClickDelete = { viewModel.deleteSelectedMusic() },
                    )
                }
            }
        }

        // Only UpdateHistory is acted on; other MusicManager events are ignored. The list is
        // reloaded before the manager is released.
        musicManager.uiEvents
            .onEach { if (it is MusicManager.UiEvent.UpdateHistory) {
                viewModel.loadMusicList()
                musicManager.release()
            } }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.uiEvents
            .onEach { events ->
                events.forEach {
                    when (it) {
                        is TabFavoriteMusicListViewModel.UiEvent.Back ->
                            if (!popChildBackStack()) {
                                onReselected()
                            }
                        is TabFavoriteMusicListViewModel.UiEvent.PlayMusic ->
                            getMainActivity()?.playMusic(it.id)
                        is TabFavoriteMusicListViewModel.UiEvent.RefreshSideBar -> {
                            refreshData()
                            refreshData()
                            // Same activity changes as HideFooter: footer gone, side-bar gray-area
                            // listener installed, player hidden.
                            getMainActivity()?.run {
                                setFooterVisibility(View.GONE)
                                setSideBarOverGrayListener(FavoriteMusicListOverGrayListener())
                                setMusicPlayerHidden(true)
                            }
                        }
                        is TabFavoriteMusicListViewModel.UiEvent.HideFooter -> {
                            refreshData()
                            getMainActivity()?.run {
                                setFooterVisibility(View.GONE)
                                setSideBarOverGrayListener(FavoriteMusicListOverGrayListener())
                                setMusicPlayerHidden(true)
                            }
                        }
                        is TabFavoriteMusicListViewModel.UiEvent.ShowFooter -> {
                            // Reverses HideFooter, matching the cleanup in onDestroyView.
                            refreshData()
                            getMainActivity()?.run {
                                setFooterVisibility(View.VISIBLE)
                                resetSideBar()
                                setMusicPlayerHidden(false)
                            }
                        }
                    }
                    // Drop the handled event from the pending queue
                    viewModel.mutableUiEvents.update { current ->
                        current.filter { event -> event != it }
                    }
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object
}
