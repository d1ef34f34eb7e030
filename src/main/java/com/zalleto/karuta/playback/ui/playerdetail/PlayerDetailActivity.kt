package com.zalleto.karuta.playback.ui.playerdetail

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.sdk.AdVisibilityHandler
import com.zalleto.karuta.playback.sdk.BottomSheetStateListener
import com.zalleto.karuta.playback.sdk.FavoriteIconUpdater
import com.zalleto.karuta.playback.sdk.FlowCollectHelper
import com.zalleto.karuta.playback.sdk.MediaSessionProvider
import com.zalleto.karuta.playback.sdk.PlayButtonStateUpdater
import com.zalleto.karuta.playback.sdk.PlaybackServiceProvider
import com.zalleto.karuta.playback.sdk.PlayerDetailActivityDelegate
import com.zalleto.karuta.playback.sdk.PlayerDetailBackCallback
import com.zalleto.karuta.playback.sdk.PlayerDetailBinding2
import com.zalleto.karuta.playback.sdk.PlayerDetailCollector
import com.zalleto.karuta.playback.sdk.PlayerDetailCollector3
import com.zalleto.karuta.playback.sdk.PlayerDetailListUpdater
import com.zalleto.karuta.playback.sdk.PlayerDetailPlaylistUpdater
import com.zalleto.karuta.playback.sdk.PlayerDetailPresenter
import com.zalleto.karuta.playback.sdk.PlayerDetailResumeLambda
import com.zalleto.karuta.playback.sdk.PlayerDetailStateCollector
import com.zalleto.karuta.playback.sdk.PlayerDetailStateCollector3
import com.zalleto.karuta.playback.sdk.PlayerDetailTrackUpdater
import kotlinx.coroutines.launch
import app.util.PlayerDetailClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class PlayerDetailActivity : AppCompatActivity(), KoinComponent {

    lateinit var binding: PlayerDetailBinding2

    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    val viewModel by viewModel<PlayerDetailViewModel>()

    /**
     * Resolved on first access only, in Koin's default lazy mode.
     */
    val playbackService: Lazy<Any?> = lazy(KoinPlatformTools.defaultLazyMode(), PlaybackServiceProvider(this))

    val mediaSession: Lazy<Any?> = lazy(KoinPlatformTools.defaultLazyMode(), MediaSessionProvider(this))

    private val bottomSheetCallback = PlayerDetailActivityDelegate(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No parent is given, so the root's layout params come only from the layout file; the root
        // must be a ConstraintLayout for the cast below.
        val view = layoutInflater.inflate(R.layout.activity_player_detail, null, false)
        val playerDetail = ViewBindings.findChildViewById<ViewCustomPlayerDetail>(view, R.id.player_detail)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.player_detail)}")
        val root = view as ConstraintLayout
        binding = PlayerDetailBinding2(root, playerDetail)
        setContentView(root)
        PlayerDetailPresenter(this)
        // Called right after setContentView in onCreate, so it applies to this activity's opening
        // transition.
        overridePendingTransition(androidx.appcompat.R.anim.abc_slide_in_bottom, androidx.appcompat.R.anim.abc_slide_out_top)
        // The observer is added during onCreate, so the view model still receives ON_CREATE. After
        // recreation the same view model instance sees ON_DESTROY from the old activity and
        // ON_CREATE from the new one.
        lifecycle.addObserver(viewModel)
        // BottomSheetBehavior.from throws unless the view's layout params are CoordinatorLayout
        // params holding a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from<View?>(binding.playerDetailView.binding.playerDetail)
        bottomSheetBehavior.addBottomSheetCallback(BottomSheetStateListener(this))
        // The integer argument selects which action the shared listener class runs, so the values
        // 0 to 6 must stay distinct.
        binding.playerDetailView.binding.playerDetail.setOnClickListener(PlayerDetailClickListener(this, 0))
        binding.playerDetailView.binding.playerCollapsedContent.buttonCollapsedBack.setOnClickListener(PlayerDetailClickListener(this, 1))
        binding.playerDetailView.binding.playerCollapsedContent.buttonCollapsedPause.setOnClickListener(PlayerDetailClickListener(this, 2))
        binding.playerDetailView.binding.playerMainContent.buttonMainBack.setOnClickListener(PlayerDetailClickListener(this, 3))
        binding.playerDetailView.binding.playerMainContent.buttonMainSkip.setOnClickListener(PlayerDetailClickListener(this, 4))
        binding.playerDetailView.binding.buttonMainShare.setOnClickListener(PlayerDetailClickListener(this, 5))
        binding.playerDetailView.binding.buttonFav.setOnClickListener(PlayerDetailClickListener(this, 6))
        binding.playerDetailView.callback = bottomSheetCallback
        onBackPressedDispatcher.addCallback(PlayerDetailBackCallback(this))
        FlowCollectHelper.collect(viewModel.isLoading, this, PlayButtonStateUpdater(this, null))
        FlowCollectHelper.collect(viewModel.trackInfo, this, AdVisibilityHandler(this, null))
        FlowCollectHelper.collect(viewModel.trackSubtitle, this, PlayerDetailPlaylistUpdater(this, null))
        FlowCollectHelper.collect(viewModel.playbackProgress, this, PlayerDetailCollector3(this, null))
        FlowCollectHelper.collect(viewModel.playlist, this, PlayerDetailCollector(this, null))
        FlowCollectHelper.collect(viewModel.events, this, PlayerDetailStateCollector(this, null))
        FlowCollectHelper.collect(viewModel.items, this, PlayerDetailListUpdater(this, null))
        FlowCollectHelper.collect(viewModel.currentTrack, this, PlayerDetailTrackUpdater(this, null))
        FlowCollectHelper.collect(viewModel.isAd, this, PlayerDetailStateCollector3(this, null))
        FlowCollectHelper.collect(viewModel.isPlayerVisible, this, FavoriteIconUpdater(this, null))
    }

    override fun onResume() {
        super.onResume()
        val v = viewModel
        // Launched in viewModelScope, so the work is not tied to this activity and runs until the
        // view model is cleared.
        v.viewModelScope.launch(block = PlayerDetailResumeLambda(v, null))
    }

    companion object {
        const val INITIAL_SHEET_STATE = 0
    }
}
