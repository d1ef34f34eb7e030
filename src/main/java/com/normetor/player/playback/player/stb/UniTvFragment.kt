/*
 * Hosts a TV player screen and exposes it to the system as a media session. onCreate builds the
 * session with a callback and an action mask and hands its controller to the hosting activity.
 * onStart and onStop switch the session active and inactive, and onDestroy releases it.
 * onCreateView inflates the player layout, through a themed inflater when the activity theme asks
 * for it, and builds the view bindings by hand, throwing a NullPointerException that names any
 * missing view. Once the view exists, the fragment observes the dialog event stream that
 * BaseTvSettingDialogFragment posts to, and while a dialog is up it blocks focus in the player
 * controls and raises the callback's key-event flag.
 */
package com.normetor.player.playback.player.stb

import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.media.R as MediaR
import androidx.viewbinding.ViewBindings
import com.normetor.ottfs.player.ui.BVPlayerView
import com.normetor.player.playback.databinding.FragmentBvPlayerServiceBinding
import com.normetor.player.playback.databinding.ViewPlayerControlBinding
import com.normetor.player.playback.internal.common.util.dialog.AlertDialog
import com.normetor.player.playback.internal.stb.MediaSessionCallback
import com.normetor.player.playback.internal.stb.components.ui.TVSeekbar
import com.normetor.player.playback.internal.stb.components.ui.ThumbsBar
import com.normetor.player.playback.internal.stb.dialog.DialogEvent
import com.normetor.player.playback.internal.stb.viewModel.BasePlaybackViewModel
import com.normetor.player.playback.internal.stb.viewModel.BasePlaybackViewModel.FocusedViewType
import com.normetor.player.playback.player.stb.util.EventLiveData
import com.lanretix.android.smartpass.R

/**
 * Implements CustomUniTVFragmentInterface, which adds no members; all of the behaviour lives in
 * the lifecycle overrides and the observer below.
 */
class UniTvFragment : Fragment(), CustomUniTVFragmentInterface {

    //region properties
    private var focusedViewType = FocusedViewType.None
    private val alertDialog = AlertDialog()
    private lateinit var viewModel: BasePlaybackViewModel
    //endregion properties

    //region bindings
    private var binding: FragmentBvPlayerServiceBinding? = null
    //endregion bindings

    //region Fragment implementation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The two nulls leave out a media button receiver component and pending intent. With a
        // null handler, the callback runs on the thread calling setCallback, here the main thread.
        // Only the action mask is set in the playback state.
        mediaSession = MediaSessionCompat(requireContext(), "UniTvFragment", null, null).apply {
            setCallback(mediaSessionCallback, null)
            setPlaybackState(PlaybackStateCompat.Builder().setActions(playbackActions).build())
        }

        // Attach the session controller to the hosting activity
        val activity = requireActivity()
        val controller = mediaSession.controller
        // Stores the compat controller under the tag that
        // MediaControllerCompat.getMediaController(activity) reads, so compat code in the activity
        // can find this session.
        activity.window.decorView.setTag(MediaR.id.media_controller_compat_view_tag, controller)
        // The framework controller is built from the wrapped framework token; setting it on the
        // activity sends the activity's media key and volume events to this session.
        activity.mediaController = controller?.let {
            MediaController(activity, it.sessionToken.token as MediaSession.Token)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout with a wrapped context if necessary
        val themedInflater =
            if (activity?.theme?.resolveAttribute(R.attr.paasThemeColor, TypedValue(), true) == true) {
                // resolveAttribute returns true when the activity theme defines paasThemeColor,
                // and only then is DefaultCustomizeColor layered over the activity's context for
                // this layout.
                inflater.cloneInContext(ContextThemeWrapper(activity, R.style.DefaultCustomizeColor))
            } else {
                inflater
            }
        // Inflate the layout for this fragment
        val view = themedInflater.inflate(R.layout.fragment_bv_player_service, container, false)
        // Each required view is looked up under the inflated root, and a missing one throws
        // through missingViewException, so a layout mismatch fails at inflation time.
        val backgroundWithPanel = ViewBindings.findChildViewById<View>(view, R.id.background_with_panel)
            ?: throw missingViewException(view, R.id.background_with_panel)
        val bvPlayerView = ViewBindings.findChildViewById<BVPlayerView>(view, R.id.bv_player_view)
            ?: throw missingViewException(view, R.id.bv_player_view)
        // Checked for presence only; neither binding constructor takes this view.
        ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_custom_view_container)
            ?: throw missingViewException(view, R.id.fl_custom_view_container)
        // The cast fails with a ClassCastException unless the layout root is a CoordinatorLayout.
        val root = view as CoordinatorLayout
        ViewBindings.findChildViewById<ProgressBar>(view, R.id.loading_bar)
            ?: throw missingViewException(view, R.id.loading_bar)
        val playerControl = ViewBindings.findChildViewById<View>(view, R.id.view_player_control)
            ?: throw missingViewException(view, R.id.view_player_control)

        // These IDs are searched under playerControl, so they must be inside the control panel
        // layout rather than elsewhere in the fragment layout.
        val actionButtonsContainer =
            ViewBindings.findChildViewById<ConstraintLayout>(playerControl, R.id.cl_action_buttons_container)
                ?: throw missingViewException(playerControl, R.id.cl_action_buttons_container)
        val recommendationPanel =
            ViewBindings.findChildViewById<FrameLayout>(playerControl, R.id.fl_recommendation_panel)
                ?: throw missingViewException(playerControl, R.id.fl_recommendation_panel)
        val playPauseButton = ViewBindings.findChildViewById<ImageView>(playerControl, R.id.iv_play_pause_btn)
            ?: throw missingViewException(playerControl, R.id.iv_play_pause_btn)
        val progressRegion = ViewBindings.findChildViewById<Group>(playerControl, R.id.progress_region)
            ?: throw missingViewException(playerControl, R.id.progress_region)
        val seekBar = ViewBindings.findChildViewById<TVSeekbar>(playerControl, R.id.seek_bar)
            ?: throw missingViewException(playerControl, R.id.seek_bar)
        // Checked for presence only, like tv_thumb_time below; neither is passed to
        // ViewPlayerControlBinding.
        ViewBindings.findChildViewById<ThumbsBar>(playerControl, R.id.thumbs_bar)
            ?: throw missingViewException(playerControl, R.id.thumbs_bar)
        val currentTime = ViewBindings.findChildViewById<TextView>(playerControl, R.id.tv_current_time)
            ?: throw missingViewException(playerControl, R.id.tv_current_time)
        val previewProgress = ViewBindings.findChildViewById<TextView>(playerControl, R.id.tv_preview_progress)
            ?: throw missingViewException(playerControl, R.id.tv_preview_progress)
        ViewBindings.findChildViewById<TextView>(playerControl, R.id.tv_thumb_time)
            ?: throw missingViewException(playerControl, R.id.tv_thumb_time)
        val totalTime = ViewBindings.findChildViewById<TextView>(playerControl, R.id.tv_total_time)
            ?: throw missingViewException(playerControl, R.id.tv_total_time)
        val mysteriousView = ViewBindings.findChildViewById<View>(playerControl, R.id.v_mysterious)
            ?: throw missingViewException(playerControl, R.id.v_mysterious)

        // The cast requires the control panel root to be a LinearLayout, and the argument order
        // must match ViewPlayerControlBinding's constructor.
        val playerControlBinding = ViewPlayerControlBinding(
            playerControl as LinearLayout,
            actionButtonsContainer,
            recommendationPanel,
            playPauseButton,
            progressRegion,
            seekBar,
            currentTime,
            previewProgress,
            totalTime,
            mysteriousView,
        )
        // Kept in binding so that onActivityCreated and dialogObserver can reach the views later.
        return FragmentBvPlayerServiceBinding(root, backgroundWithPanel, bvPlayerView, playerControlBinding).also {
            binding = it
        }.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so binding is already set; this turns off the player view's own
        // buffering indicator.
        binding!!.bvPlayerView.setShowDefaultBuffering(false)
    }

    //region onViewCreated
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog observer below is tied to viewLifecycleOwner. It stops with the view, and
        // because it uses LiveData, a new view that starts observing gets the latest dialog event
        // again.
        super.onViewCreated(view, savedInstanceState)

        //region 監聽需求 : 對話框展現時的特殊處理
        EventLiveData.dialogEvents.observe(viewLifecycleOwner, dialogObserver)
        //endregion 監聽需求 : 對話框展現時的特殊處理
    }
    //endregion onViewCreated

    override fun onStart() {
        super.onStart()

        // The session is active only between onStart and onStop, so it is reported active only
        // while the fragment is started.
        mediaSession.isActive = true
    }

    override fun onStop() {
        super.onStop()

        mediaSession.isActive = false
    }

    override fun onDestroy() {
        // After release the session cannot be used again; a new fragment instance builds its own
        // session in onCreate.
        super.onDestroy()

        // MediaSession release
        mediaSession.release()
    }

    //endregion Fragment implementation

    /** Builds the exception thrown when a required view is missing from the inflated layout. */
    private fun missingViewException(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))


    //region Test
    /** 設定要送到 UniTV 的 action 們 */
    private val playbackActions = PlaybackStateCompat.ACTION_PLAY or
            /**
             * Each flag is a separate bit, so or-ing them gives one mask, which onCreate passes to
             * setActions to advertise these transport actions.
             */
            PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
            PlaybackStateCompat.ACTION_SEEK_TO or
            PlaybackStateCompat.ACTION_STOP

    /** (Uni-TV) MediaSession */
    private lateinit var mediaSession: MediaSessionCompat
    /**
     * Created with the fragment, so onCreate registers this same instance with the session and
     * dialogObserver toggles its flag.
     */
    private val mediaSessionCallback = MediaSessionCallback()
    //endregion Test


    /** 監聽對話框狀態 */
    private val dialogObserver = Observer<DialogEvent> { event ->
        when (event) {
            is DialogEvent.OnDialogShow -> {
                // The callback's acceptAllKeyEvents flag stays raised while a setting dialog is
                // shown and is lowered again on OnDialogDismiss.
                mediaSessionCallback.acceptAllKeyEvents = true

                // Blocking descendants before clearFocus means the focus search that follows skips
                // the control panel's children, so D-pad focus stays out of the controls behind
                // the dialog.
                binding!!.viewPlayerControl.root.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                binding!!.viewPlayerControl.root.clearFocus()
            }
            is DialogEvent.OnDialogDismiss -> {
                mediaSessionCallback.acceptAllKeyEvents = false

                binding!!.viewPlayerControl.root.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
                // Descendants may take focus again; once a view model is set, the focused view type
                // restarts at None instead of the control that had focus before the dialog.
                if (::viewModel.isInitialized) viewModel.updateFocusedViewType(FocusedViewType.None)

            }
            else -> Unit
        }
    }
}
