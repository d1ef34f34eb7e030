/*
 * Hosts the full player screen in an activity. onCreate builds the view binding around the custom
 * player detail view, wires its bottom sheet, click targets and back handling, and registers the
 * view model as a lifecycle observer. The view model's flows then drive the UI: each is collected
 * through collectStarted and applied by a small handler object built with this activity. Taps go
 * out through PlayerDetailClickListener instances and the delegate registered on the player view.
 * onResume also asks the view model to start progress updates.
 */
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
import com.zalleto.karuta.playback.sdk.BaseRepository
import com.zalleto.karuta.playback.sdk.DialogQueue
import com.zalleto.karuta.playback.sdk.EventDispatcher
import com.zalleto.karuta.playback.sdk.PlayerDetailFinisher
import com.zalleto.karuta.playback.sdk.ProgressUpdateLambda
import com.zalleto.karuta.playback.sdk.ResultBase
import com.zalleto.karuta.playback.sdk.PlayerEventHandler
import com.zalleto.karuta.playback.sdk.TrackSource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zalleto.karuta.playback.sdk.LifecycleFlowCollector
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject
import com.zalleto.karuta.playback.sdk.PlayButtonStateUpdater
import com.zalleto.karuta.playback.sdk.PlayerDetailActivityDelegate
import com.zalleto.karuta.playback.sdk.PlayerDetailBackCallback
import com.zalleto.karuta.playback.sdk.PlayerDetailBinding2
import com.zalleto.karuta.playback.sdk.PlayerDetailListUpdater
import com.zalleto.karuta.playback.sdk.PlayerDetailPlaylistUpdater
import com.zalleto.karuta.playback.sdk.PlayerDetailPresenter
import com.zalleto.karuta.playback.sdk.PlayerDetailStateCollector3
import com.zalleto.karuta.playback.sdk.PlayerDetailTrackUpdater
import kotlinx.coroutines.launch
import app.util.PlayerDetailClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

class PlayerDetailActivity : AppCompatActivity(), KoinComponent {

    /**
     * Set early in onCreate. Reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PlayerDetailBinding2

    /**
     * Taken from the player detail view rather than created here, so callbacks added to it observe
     * that view's own sheet.
     */
    lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    /**
     * Koin resolves the view model lazily from this activity's ViewModelStore. The same instance
     * survives configuration changes while the activity instance is replaced.
     */
    val viewModel by viewModel<PlayerDetailViewModel>()

    /**
     * Resolved from Koin only on first access to value.
     */
    val playbackService: Lazy<DialogQueue> = inject(mode = KoinPlatformTools.defaultLazyMode())

    val mediaSession: Lazy<EventDispatcher> = inject(mode = KoinPlatformTools.defaultLazyMode())

    /**
     * Returns the same Lazy as mediaSession, so both names resolve to one instance.
     */
    val eventDispatcher: Lazy<EventDispatcher>
        get() = mediaSession

    /**
     * Built during field initialization, before onCreate, and handed to the player view in
     * onCreate.
     */
    private val bottomSheetCallback = PlayerDetailActivityDelegate(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; setContentView attaches the root afterwards.
        val view = layoutInflater.inflate(R.layout.activity_player_detail, null, false)
        val playerDetail = ViewBindings.findChildViewById<ViewCustomPlayerDetail>(view, R.id.player_detail)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.player_detail)}")
        val root = view as ConstraintLayout
        binding = PlayerDetailBinding2(root, playerDetail)
        setContentView(root)
        PlayerDetailPresenter(this)
        // The screen slides in from the bottom while the previous one slides out the top.
        overridePendingTransition(androidx.appcompat.R.anim.abc_slide_in_bottom, androidx.appcompat.R.anim.abc_slide_out_top)
        // From here the view model receives this activity's lifecycle events. Its onStateChanged
        // registers the player listener on create, refreshes state on resume, and undoes the
        // registration on destroy.
        lifecycle.addObserver(viewModel)
        bottomSheetBehavior = binding.playerDetailView.bottomSheetBehavior
        bottomSheetBehavior.addBottomSheetCallback(BottomSheetStateListener(this))
        val detail = binding.playerDetailView.binding
        // Each tappable view gets its own PlayerDetailClickListener, built with this activity and
        // a distinct index from 0 to 6. Keep each index paired with its view when editing.
        detail.standardBottomSheetHeader.setOnClickListener(PlayerDetailClickListener(this, 0))
        detail.viewPlayerControls.layoutPlayForwardButton.setOnClickListener(PlayerDetailClickListener(this, 1))
        detail.viewPlayerControls.layoutPlayButton.setOnClickListener(PlayerDetailClickListener(this, 2))
        detail.layoutNavigate.artworkView.setOnClickListener(PlayerDetailClickListener(this, 3))
        detail.layoutNavigate.imageView.setOnClickListener(PlayerDetailClickListener(this, 4))
        detail.labelTryFullVersion.setOnClickListener(PlayerDetailClickListener(this, 5))
        detail.imageCollect.setOnClickListener(PlayerDetailClickListener(this, 6))
        binding.playerDetailView.setCallback(bottomSheetCallback)
        // Back presses go through this dispatcher callback rather than onBackPressed.
        onBackPressedDispatcher.addCallback(PlayerDetailBackCallback(this))
        // Each screen state is applied while the screen is at least started.
        collectStarted(viewModel.isLoading) { PlayButtonStateUpdater(this).invoke(it) }
        collectStarted(viewModel.isAd) { AdVisibilityHandler(this).invoke(it) }
        collectStarted(viewModel.trackSubtitle) { PlayerDetailPlaylistUpdater(this).invoke(it) }
        collectStarted(viewModel.playbackProgress) { ProgressUpdateLambda(this).invoke(it) }
        // Each playlist value is cast to ResultBase. A value of any other type throws
        // ClassCastException when it arrives.
        collectStarted(viewModel.playlist) { PlayerDetailFinisher(this).finish(it as ResultBase) }
        collectStarted(viewModel.events) { PlayerEventHandler(this).handle(it) }
        @Suppress("UNCHECKED_CAST")
        collectStarted(viewModel.items) { PlayerDetailListUpdater(this).update(it as List<TrackSource>) }
        collectStarted(viewModel.currentTrack) { PlayerDetailTrackUpdater(this).invoke(it as TrackSource) }
        // trackInfo holds either track or advertisement metadata, and each value is cast to
        // BaseRepository. A value of another type throws ClassCastException.
        collectStarted(viewModel.trackInfo) { PlayerDetailStateCollector3(this).invoke(it as BaseRepository) }
        collectStarted(viewModel.isPlayerVisible) { FavoriteIconUpdater(this).invoke(it) }
    }

    override fun onResume() {
        super.onResume()
        val v = viewModel
        // Runs in the view model's scope, so the launch outlives this activity. The view model's
        // ON_RESUME handling also calls startProgressUpdates, so each resume requests progress
        // updates from both places.
        v.viewModelScope.launch { v.startProgressUpdates() }
    }

    /**
     * Launches one coroutine per flow in lifecycleScope; these are cancelled when the activity is
     * destroyed. LifecycleFlowCollector receives the activity, the flow and the action.
     */
    private fun <T> collectStarted(flow: Flow<T>, action: suspend (T) -> Unit) {
        // The cast only widens the action's declared parameter type. Values still come from a
        // Flow<T>, so the action receives T.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch { LifecycleFlowCollector(this@PlayerDetailActivity, flow, action as suspend (Any?) -> Unit).invoke(this) }
    }

    companion object {
        const val INITIAL_SHEET_STATE = 0
    }
}
