/*
 * Hosts the favorites tab: a fragment that inflates a layout holding a title bar view and a
 * Compose screen, and wires both to TabFavoriteViewModel. The view model's five state flows (ui,
 * member, coupon, music, video) feed FavoriteScreen and a music sort bottom sheet, while user
 * callbacks go to handler objects bound to this fragment. One-shot work comes back as a list of
 * UiEvent values. The fragment collects that list while its view is started, acts on each event
 * (web pages, toasts, snackbars, pushed list or detail fragments, music playback) and then removes
 * it from the view model. onViewCreated resets the screen-view flag so analytics fire once per
 * created view, and onResume reloads member data.
 */
package com.lanretix.smartpass.ui.favorite

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.activity.TabBaseFragment
import com.lanretix.pass.launcher.activity.TabFavoriteVideoListFragment
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.Footer
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.favorite.list.TabFavoriteMusicListFragment
import com.lanretix.smartpass.ui.video.TabVideoDetailFragment
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

@AndroidEntryPoint
class TabFavoriteFragment: Hilt_TabFavoriteFragment() {
    companion object

    /**
     * Created lazily on first access and scoped to this fragment; every read of viewModel below
     * goes through this one instance.
     */
    private val viewModelDelegate by viewModels<TabFavoriteViewModel>()

    /**
     * Public read-only view of the private delegate, so code outside the class reaches the same
     * view model without touching the delegate.
     */
    val viewModel: TabFavoriteViewModel get() = viewModelDelegate

    /**
     * Set only between onViewCreated and onDestroyView; while it is null, updateBadgeCount and the
     * title work in onResume do nothing.
     */
    private var titleView: CommonTitleView? = null

    override val tabName: String
        get() = "お気に入り"

    override val isFavoriteTab: Boolean
        get() = true

    /**
     * TOP sets scrollToTop in the UI state for the screen to act on. WEBVIEW opens target as a
     * URL, requires it to be a String and ignores a null target. Any other id, including null,
     * does nothing.
     */
    override fun onScreenChanged(id: TabBaseFragment.ScreenId?, isFromPush: Boolean, target: Any?) {
        when (id) {
            TabBaseFragment.ScreenId.TOP -> viewModel.uiState.update { it.copy(scrollToTop = true) }
            TabBaseFragment.ScreenId.WEBVIEW -> if (target != null) {
                openUrl(target as String, gaPageName = "お気に入り", isFromPush = isFromPush)
            }
            else -> Unit
        }
    }

    /**
     * Badge updates that arrive before the view exists or after it is destroyed are dropped,
     * because titleView is null then.
     */
    override fun updateBadgeCount(newsIndex: Int, unreadCount: Int) {
        titleView?.setBadgeCount(newsIndex, unreadCount)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tab_favorite, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed title bar so the fragment does not keep the old
        // view hierarchy alive.
        titleView = null
        // Clears the opened-from-link flag whenever this view is torn down.
        appPrefs.setOpenedFromLink(false)
    }

    override fun onResume() {
        super.onResume()

        // Hides the search keyword field again on every resume. Header colours are reapplied here
        // only for users without login, which is the inverse of the login check in onViewCreated.
        titleView?.apply {
            setEditSearchKeywordVisibilityAndLoad(false)
            if (this@TabFavoriteFragment.isNoLogin) {
                applyHeaderColors()
            }
        }

        // Skips footer and member work when the activity reports itself inactive. If there is no
        // activity, null == false is false, so execution continues and loadMember still runs.
        if (getMainActivity()?.appActive == false) return

        // Marks the favorites entry as selected in the footer; the cast assumes footerComponent is
        // a Footer.
        getMainActivity()?.apply {
            (footerComponent as Footer).onTabSelected(
                "MENU_ID_MY_FAVORITE", layoutMode, null
            )
        }
        // Member data is reloaded on every resume, not only when the view is first created.
        viewModel.loadMember()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resetting the flag before composing lets the LaunchedEffect below send screen-view
        // analytics once for this new view, even when the view model has outlived an earlier view.
        viewModel.uiState.update { it.copy(isScreenViewTracked = false) }

        titleView = view.findViewById<CommonTitleView?>(R.id.layout_title)?.apply {
            setTitle(R.string.favorite_title)
            setBackButtonVisibility(false)
            setMenuButtonVisibility(!AppRepository.isTablet)
            setBellButtonVisibility(true)
            setEditSearchKeywordVisibilityAndLoad(false)
            // At creation, header colours are applied only when the screen was not opened from a
            // push and the user is logged in; the no-login case is handled in onResume.
            if (!isFromPush() && !this@TabFavoriteFragment.isNoLogin) {
                applyHeaderColors()
            }

            // Back and search clicks do nothing, and their button and field are hidden above.
            setOnClickListener(object : CommonTitleView.OnClickListener {
                override fun onBackClick() = Unit

                override fun onSearchClick() = Unit

                override fun onBellClick() {
                    AnalyticsComponent.sendInfoListEvent(context, "お気に入り")
                    openNewsList()
                }

                override fun onMenuClick() {
                    // The menu button is visible only when AppRepository.isTablet is false, so the
                    // side bar toggle is reached only in that layout.
                    getMainActivity()?.toggleSideBar()
                }
            })
        }

        view.findViewById<ComposeView>(R.id.favorite_screen)
            .apply {
                // Disposes the composition when the fragment's view lifecycle is destroyed rather
                // than on window detach, so the composition lives exactly as long as the view.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                setContent {
                    // Each flow is collected as Compose state, so a change in any one of them
                    // recomposes with the latest values of all five.
                    val uiState = viewModel.uiStateFlow.collectAsState().value
                    val memberState = viewModel.memberStateFlow.collectAsState().value
                    val couponState = viewModel.couponStateFlow.collectAsState().value
                    val musicState = viewModel.musicStateFlow.collectAsState().value
                    val videoState = viewModel.videoStateFlow.collectAsState().value

                    SmartpassTheme {
                        // Each callback is a handler object bound to this fragment together with
                        // an index. The same class serves different actions through different
                        // indices, so the index passed here decides what a tap does.
                        FavoriteScreen(
                            uiState = uiState,
                            memberState = memberState,
                            couponState = couponState,
                            musicState = musicState,
                            videoState = videoState,
                            onClickButton = FavoriteTapHandler(this@TabFavoriteFragment, 0),
                            onClickTextLink = FavoriteTapHandler(this@TabFavoriteFragment, 1),
                            onClickCoupon = FavoriteEventHandler(this@TabFavoriteFragment, 5),
                            onDeleteCoupon = FavoriteEventHandler(this@TabFavoriteFragment, 0),
                            onClickVideo = FavoriteTapHandler(this@TabFavoriteFragment, 2),
                            onClickVideoAll = FavoriteEventHandler(this@TabFavoriteFragment, 6),
                            onClickMusic = FavoriteTapHandler(this@TabFavoriteFragment, 3),
                            onClickMusicAll = FavoriteEventHandler(this@TabFavoriteFragment, 1),
                            onClickMusicPassApp = { FavoriteFragmentAction(this@TabFavoriteFragment, 0).invoke() },
                            onClickMusicSort = { sortType -> sortType?.let(FavoriteEventHandler(this@TabFavoriteFragment, 2)) },
                            onScrollToTopHandled = { FavoriteFragmentAction(this@TabFavoriteFragment, 1).invoke() },
                        )

                        // The sheet is open and shows a current sort only when music loaded
                        // successfully; in any other music state it stays closed with no sort
                        // type. Null sort types from close or selection are discarded before they
                        // reach the handlers.
                        FavoriteMusicSortBottomSheet(
                            expanded = when (musicState) {
                                is TabFavoriteViewModel.MusicState.Success -> musicState.isOpenSortBottomSheet
                                else -> false
                            },
                            sortType = when (musicState) {
                                is TabFavoriteViewModel.MusicState.Success -> musicState.currentSortType
                                else -> null
                            },
                            onClose = { sortType -> sortType?.let(FavoriteEventHandler(this@TabFavoriteFragment, 3)) },
                            onSelectedSortType = { sortType -> sortType?.let(FavoriteEventHandler(this@TabFavoriteFragment, 4)) },
                        )

                        // Keyed on the tracked flag, so the effect restarts whenever the flag
                        // flips. When the flag is false, it sends the Firebase screen view, the
                        // reproManager screen and the last-access time, then sets the flag to
                        // true. The restart that follows sees true and does nothing.
                        LaunchedEffect(uiState.isScreenViewTracked) {
                            if (!uiState.isScreenViewTracked) {
                                viewModel.apply {
                                    firebaseEvent.send(FirebaseAnalyticsCustomEvent.ScreenView) {
                                        screenName = "お気に入り"
                                    }

                                    reproManager.trackScreen("PV_favorite")

                                    analyticsManager.sendLastAccessedDTime()

                                    // this.uiState refers to the view model's mutable state, not
                                    // the local uiState snapshot collected above.
                                    this.uiState.update {
                                        it.copy(isScreenViewTracked = true)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        // Collected only while the view is at least STARTED, and collection ends with the view
        // lifecycle. On UpdateHistory the music section is reloaded first and the manager is
        // released afterwards; other events are ignored.
        musicManager.uiEvents
            .onEach {
                when (it) {
                    is MusicManager.UiEvent.UpdateHistory -> {
                        viewModel.apply {
                            loadMusic()
                            this@TabFavoriteFragment.musicManager.release()
                        }
                    }

                    else -> Unit
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Events arrive as a whole pending list. Each event is removed by equality only after it
        // has been handled, so every entry equal to it leaves the state at once. The loop still
        // walks the list it received.
        viewModel.uiEventsFlow
            .onEach { list ->
                list.forEach { event ->
                    when (event) {
                        is TabFavoriteViewModel.UiEvent.ShowWebView -> {
                            openUrl(event.url, gaPageName = "お気に入り")
                        }

                        is TabFavoriteViewModel.UiEvent.DeleteFavoriteCoupon.Error ->  {
                            // A coupon deletion failure only shows a short toast; no screen state
                            // changes here.
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.favorite_coupon_delete_failed_toast_text),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        is TabFavoriteViewModel.UiEvent.DeleteFavoriteCoupon.Success -> {
                            val message = getString(R.string.favorite_coupon_delete_snack_text)
                            val actionLabel = getString(R.string.favorite_coupon_delete_snack_cancel_text)
                            val onActionClick = {}
                            (requireActivity() as? MainActivity)?.let { activity ->
                                val activityReference = WeakReference(activity)
                                // The action callback captures only the weak reference, not the
                                // activity, and runs onActionClick only while that reference still
                                // resolves.
                                activity.showSnackBar(message, actionLabel) {
                                    if (activityReference.get() != null) {
                                        onActionClick()
                                    }
                                }
                            }
                        }

                        is TabFavoriteViewModel.UiEvent.ShowMusicAll -> {
                            // The when covers both categories, so a new category stops this
                            // expression from compiling until it is mapped to a list_type string.
                            val listType = when (event.favoriteCategory) {
                                FavoriteCategory.Favorite -> "favorite"
                                FavoriteCategory.History -> "history"
                            }
                            pushFragment(
                                TabFavoriteMusicListFragment().apply {
                                    arguments = Bundle().also {
                                        it.putString("list_type", listType)
                                    }
                                }
                            )
                        }

                        is TabFavoriteViewModel.UiEvent.PlayMusic -> {
                            // Playback is delegated to the main activity; nothing happens when
                            // getMainActivity returns null.
                            getMainActivity()?.playMusic(event.id)
                        }

                        is TabFavoriteViewModel.UiEvent.ConfirmMusicPassApp -> {
                            val uri = Uri.parse("utapass://library")
                            // Asks the package manager whether any activity handles the library
                            // scheme. If one does, the link goes through openUrl; otherwise the
                            // app's store page opens externally.
                            if (Intent(Intent.ACTION_VIEW, uri).resolveActivity(requireActivity().packageManager) != null) {
                                openUrl(url = "utapass://library", gaPageName = "お気に入り")
                            } else {
                                openExternalUrl("http://play.google.com/store/apps/details?id=com.lanretix.android.UtaPass", true)
                            }
                        }

                        is TabFavoriteViewModel.UiEvent.OpenVideoDetail -> {
                            pushFragment(
                                TabVideoDetailFragment.newInstance(
                                    VideoManager.LaunchArgs(
                                        type = when (event.videoRecord.type) {
                                            // Record types 1 and 2 pass through unchanged and any
                                            // other value becomes 3, so a record of type 0 or 7
                                            // opens the detail as type 3.
                                            1 -> 1
                                            2 -> 2
                                            else -> 3
                                        },
                                        videoId = event.videoRecord.videoId,
                                        seriesId = event.videoRecord.seriesId,
                                    )
                                )
                            )
                        }

                        is TabFavoriteViewModel.UiEvent.ShowVideoAll -> {
                            // Same category mapping as for music, but here the string is passed to
                            // the video list fragment's factory.
                            val listType = when (event.favoriteCategory) {
                                FavoriteCategory.Favorite -> "favorite"
                                FavoriteCategory.History -> "history"
                            }
                            pushFragment(TabFavoriteVideoListFragment.newInstance(listType))
                        }
                    }

                    // 捨てたいイベントを削除。
                    viewModel.uiEvents.update { values -> values.filter { it != event } }
                }
            }
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
