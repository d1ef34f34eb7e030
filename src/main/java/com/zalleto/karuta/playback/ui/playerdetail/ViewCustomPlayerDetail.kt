/*
 * Builds the player detail screen from the view_player_detail layout. The init block inflates it,
 * looks up each view by id and assembles nested binding objects, which the rest of the class
 * reaches through binding. Public setters push track text, progress values and play/pause state
 * into the controls, while showAd and loadAlbumImage fill the cover, its blurred backdrop and an
 * ad call-to-action. The status bar height sets the bottom sheet's peek height, the song panel's
 * bottom padding and the app bar's top margin. startColorAnimation runs a coroutine that keeps
 * calling crossFadeBackground on the main thread to swing the description section between two
 * theme colors.
 */
package com.zalleto.karuta.playback.ui.playerdetail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import coil.Coil
import coil.request.ImageRequest
import coil.transform.Transformation

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.imageview.ShapeableImageView
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.sdk.AdvertisementMetadata
import com.zalleto.karuta.playback.sdk.AdsEventLambda
import com.zalleto.karuta.playback.sdk.BlurTransformation
import com.zalleto.karuta.playback.sdk.ImageLayoutBinding
import com.zalleto.karuta.playback.sdk.PlaybackMarker
import com.zalleto.karuta.playback.sdk.PlayerControlsBinding
import com.zalleto.karuta.playback.sdk.PlayerDetailBinding
import com.zalleto.karuta.playback.sdk.PlayerDetailSheetCallback
import com.zalleto.karuta.playback.sdk.PlayerLayoutBinding
import com.zalleto.karuta.playback.sdk.TrackInfoAdapter
import com.zalleto.karuta.playback.utils.CoroutineProvider

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ViewCustomPlayerDetail
@JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet, 0), KoinComponent {

    // Resolved through Koin on first use; its scope owns the color animation coroutine, so
    // cancelling that scope is what ends the loop.
    private val coroutineProvider: CoroutineProvider by inject()
    // Computed once, on first read, which is usually the first header layout pass. getIdentifier
    // returns 0 when the platform has no such dimen, and the height then falls back to 0 instead
    // of throwing.
    val statusBarHeight: Int by lazy {
        val statusBarHeightId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeightId > 0) context.resources.getDimensionPixelSize(statusBarHeightId) else 0
    }
    // Attached to the playlist RecyclerView in init; setCallback later sets its click listener.
    val playlistAdapter = TrackInfoAdapter()
    // Assembled by hand in init from views looked up by id, so the field types must match the
    // layout's real view types or the casts fail at construction.
    val binding: PlayerDetailBinding
    // Holds the running color loop so startColorAnimation can tell whether one is already active.
    private var playJob: Job? = null
    // Taken from the bottom sheet view, which must sit inside the CoordinatorLayout root and carry
    // a bottom sheet behavior; otherwise BottomSheetBehavior.from throws during construction.
    val bottomSheetBehavior: BottomSheetBehavior<*>

    // Read from resources on every access, and compared with the cover's measured height after
    // layout.
    private val coverMiniSize: Int
        get() = context.resources.getDimensionPixelSize(R.dimen.player_detail_cover_mini_size)

    init {
        // Inflated with attachToRoot false and then added explicitly, so the returned view is the
        // layout root itself and can be cast to CoordinatorLayout below.
        val view = LayoutInflater.from(context).inflate(R.layout.view_player_detail, this, false)
        addView(view)

        // Looks up a direct child view and fails the same way a generated view binding does
        fun <T : View> View.requireChildView(id: Int): T =
            ViewBindings.findChildViewById<T>(this, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

        val albumCoverBackground = view.requireChildView<View>(R.id.album_cover_background)
        val albumBackground = albumCoverBackground.requireChildView<ImageView>(R.id.view_album_background)
        // Lookups whose result is discarded still throw if the layout lacks that id, so a
        // mismatched layout fails here at construction, not later at first use.
        albumCoverBackground.requireChildView<View>(R.id.view_middle_blur_mask)
        val albumCoverBackgroundBinding =
            ImageLayoutBinding(albumCoverBackground as ConstraintLayout, albumBackground)
        view.requireChildView<BottomSheetDragHandleView>(R.id.bottom_sheet_drag_handle)
        val imageCollect = view.requireChildView<AppCompatImageView>(R.id.imageCollect)
        view.requireChildView<TextView>(R.id.label_bottom_sheet_description)
        view.requireChildView<TextView>(R.id.label_bottom_sheet_title)
        val playlistIntro = view.requireChildView<TextView>(R.id.label_playlist_intro)
        val playlistName = view.requireChildView<TextView>(R.id.label_playlist_name)
        val tryFullVersion = view.requireChildView<TextView>(R.id.label_try_full_version)
        val adInfoButton = view.requireChildView<TextView>(R.id.layout_ad_info_button)
        val appBar = view.requireChildView<AppBarLayout>(R.id.layout_app_bar)
        val bottomSheetDescriptionSection =
            view.requireChildView<ConstraintLayout>(R.id.layout_bottom_sheet_description_section)
        val navigate = view.requireChildView<View>(R.id.layout_navigate)
        navigate.requireChildView<TextView>(R.id.label_close_text)
        val closeSection = navigate.requireChildView<ConstraintLayout>(R.id.layout_close_section)
        navigate.requireChildView<ImageView>(R.id.view_close_button)
        val dropArrowButton = navigate.requireChildView<ImageView>(R.id.view_drop_arrow_button)
        val navigateBinding = PlayerLayoutBinding(navigate as ConstraintLayout, closeSection, dropArrowButton)
        val playerInfo = view.requireChildView<ConstraintLayout>(R.id.layout_player_info)
        val layoutContent = view.requireChildView<ConstraintLayout>(R.id.layout_content)
        view.requireChildView<ConstraintLayout>(R.id.layout_playlist_info)
        val songPanel = view.requireChildView<ConstraintLayout>(R.id.layout_song_panel)
        val recyclerPlaylist = view.requireChildView<RecyclerView>(R.id.recycler_view_player_detail_playlist)
        val standardBottomSheet = view.requireChildView<ConstraintLayout>(R.id.standard_bottom_sheet)
        val standardSheetHandle = view.requireChildView<ConstraintLayout>(R.id.standard_bottom_sheet_header)
        val albumCover = view.requireChildView<ShapeableImageView>(R.id.view_album_cover)
        view.requireChildView<ImageView>(R.id.view_bottom_sheet_crown)
        view.requireChildView<ImageView>(R.id.view_bottom_sheet_separator_bottom)
        view.requireChildView<ImageView>(R.id.view_bottom_sheet_separator_top)
        val playerControls = view.requireChildView<View>(R.id.view_player_controls)
        val adSubtitle = playerControls.requireChildView<TextView>(R.id.label_ad_sub_title)
        val adTitle = playerControls.requireChildView<TextView>(R.id.label_ad_title)
        val artistName = playerControls.requireChildView<TextView>(R.id.label_artist_name)
        val currentPlayingPosition = playerControls.requireChildView<TextView>(R.id.label_current_playing_position)
        playerControls.requireChildView<TextView>(R.id.label_play_button_text)
        playerControls.requireChildView<TextView>(R.id.label_play_forward_button_text)
        val songName = playerControls.requireChildView<TextView>(R.id.label_song_name)
        val totalLength = playerControls.requireChildView<TextView>(R.id.label_total_song_length)
        playerControls.requireChildView<Guideline>(R.id.layout_guideline)
        val playButtonLayout = playerControls.requireChildView<FrameLayout>(R.id.layout_play_button)
        val forwardButtonLayout = playerControls.requireChildView<FrameLayout>(R.id.layout_play_forward_button)
        playerControls.requireChildView<ConstraintLayout>(R.id.layout_progress_bar)
        playerControls.requireChildView<ImageView>(R.id.play_forward_button)
        val progressBar = playerControls.requireChildView<ProgressBar>(R.id.progress_bar)
        val pauseButton = playerControls.requireChildView<ImageView>(R.id.view_pause_button)
        val playButton = playerControls.requireChildView<ImageView>(R.id.view_play_button)
        val playerControlsBinding = PlayerControlsBinding(
            playerControls as ConstraintLayout,
            adSubtitle, adTitle, artistName, currentPlayingPosition, songName,
            totalLength, playButtonLayout, forwardButtonLayout, progressBar, pauseButton,
            playButton
        )
        // The root view and the nested bindings built above go into one object that every setter
        // reads through binding.viewPlayerControls or its other fields.
        binding = PlayerDetailBinding(
            view as CoordinatorLayout,
            albumCoverBackgroundBinding, imageCollect, playlistIntro, playlistName, tryFullVersion, adInfoButton,
            appBar, bottomSheetDescriptionSection, layoutContent, navigateBinding, playerInfo, songPanel,
            standardBottomSheet, standardSheetHandle, albumCover, playerControlsBinding
        )
        recyclerPlaylist.adapter = playlistAdapter

        bottomSheetBehavior = BottomSheetBehavior.from(binding.standardBottomSheet)

        val paddingStatusBarHeightId =
            view.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Only the bottom padding changes; left, top and right keep the values from the layout,
        // and the bottom gets the status bar height, or 0 when the dimen is missing.
        binding.layoutSongPanel.setPadding(
            binding.layoutSongPanel.paddingLeft, binding.layoutSongPanel.paddingTop,
            binding.layoutSongPanel.paddingRight,
            if (paddingStatusBarHeightId > 0) view.context.resources.getDimensionPixelSize(paddingStatusBarHeightId) else 0
        )
        // Runs on every layout change of the header. Example: a 120 px header with a 63 px status
        // bar gives a peek height of 183 px, so the collapsed sheet shows the whole header plus
        // that extra space.
        binding.standardBottomSheetHeader.addOnLayoutChangeListener { header, _, _, _, _, _, _, _, _ ->
            bottomSheetBehavior.peekHeight = header.height + statusBarHeight
        }
        binding.layoutPlayerInfo.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            post {
                if (binding.viewAlbumCover.height < coverMiniSize) {
                    binding.viewAlbumCover.visibility = View.GONE
                }
            }
        }
        val marginStatusBarHeightId =
            view.context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Pushes the app bar down by the status bar height through a ConstraintSet, since its top
        // margin is part of the player info constraints.
        setTopMargin(
            if (marginStatusBarHeightId > 0) view.context.resources.getDimensionPixelSize(marginStatusBarHeightId) else 0
        )
        // Registered last, once binding and bottomSheetBehavior are both assigned, because the
        // callback receives this whole view.
        bottomSheetBehavior.addBottomSheetCallback(PlayerDetailSheetCallback(this))
    }

    private fun setAdSubtitle(text: String) {
        binding.viewPlayerControls.labelAdSubTitle.text = text
        // A TextView only runs marquee scrolling while it is selected, so selecting the label lets
        // long text scroll when the layout sets marquee ellipsizing; the other text setters that
        // set isSelected work the same way.
        binding.viewPlayerControls.labelAdSubTitle.isSelected = true
    }

    private fun setAdTitle(text: String) {
        binding.viewPlayerControls.labelAdTitle.text = text
        binding.viewPlayerControls.labelAdTitle.isSelected = true
    }

    fun setArtistName(name: String) {
        binding.viewPlayerControls.labelArtistName.text = name
        binding.viewPlayerControls.labelArtistName.isSelected = true
    }

    fun setBufferProgress(progress: Int) {
        // Secondary progress draws the buffered range behind the playback progress, on the same
        // scale as max.
        binding.viewPlayerControls.progressBar.secondaryProgress = progress
    }

    fun setCurrentPlayingPosition(position: String) {
        binding.viewPlayerControls.labelCurrentPlayingPosition.text = position
    }

    fun setCurrentProgress(progress: Int) {
        // ProgressBar clamps the value to 0..max, so setProgressMax should be called first; a
        // progress of 500 against a max of 100 shows a full bar.
        binding.viewPlayerControls.progressBar.progress = progress
    }

    // Exactly one of the two overlapping buttons is visible. INVISIBLE rather than GONE keeps both
    // in the layout, so toggling does not shift neighbouring views.
    fun setPlayButtonState(isPlaying: Boolean) {
        binding.viewPlayerControls.viewPauseButton.apply {
            visibility = if (isPlaying) View.VISIBLE else View.INVISIBLE
        }
        binding.viewPlayerControls.viewPlayButton.apply {
            visibility = if (isPlaying) View.INVISIBLE else View.VISIBLE
        }
    }

    fun setPlaylistIntro(name: String) {
        binding.labelPlaylistIntro.text = name
    }

    fun setPlaylistName(songName: String) {
        binding.labelPlaylistName.text = songName
    }

    fun setProgressMax(max: Int) {
        binding.viewPlayerControls.progressBar.max = max
    }

    fun setSongName(name: String) {
        binding.viewPlayerControls.labelSongName.text = name
        binding.viewPlayerControls.labelSongName.isSelected = true
    }

    fun setSongTotalLength(length: String) {
        binding.viewPlayerControls.labelTotalSongLength.text = length
    }

    fun setCallback(callback: PlaybackMarker?) {
        // Passing null clears the playlist's click listener.
        playlistAdapter.clickListener = callback
    }

    // Shows an ad in the track slots: the cover loads through the same two image requests as a
    // song, and the title and subtitle replace the song texts in their own labels.
    fun showAd(context: Context, metadata: AdvertisementMetadata, onClick: AdsEventLambda) {
        loadAlbumImage(context, metadata.cover)
        setAdTitle(metadata.title)
        setAdSubtitle(metadata.subTitle)
        with(binding.layoutAdInfoButton) {
            text = metadata.ctaText
            // Each call replaces the previous click listener, so only the latest ad's metadata is
            // passed on.
            // (The compiled app shares this click with the payment SDK's coupon clicks in
            // app.util.ActionClickListener; its ad branch is written here.)
            setOnClickListener {
                // The ad click callback runs before the link is opened, so it fires even when no
                // app can handle the URL.
                onClick.invoke()
                try {
                    // Uri.parse does not validate ctaUrl, so a malformed link reaches
                    // startActivity and ends in the ActivityNotFoundException branch or opens
                    // whatever app claims it.
                    ContextCompat.startActivity(
                        context,
                        Intent(Intent.ACTION_VIEW).setData(Uri.parse(metadata.ctaUrl)),
                        null
                    )
                } catch (e: ActivityNotFoundException) {
                    // No app can open this link; the tap is ignored.
                }
            }
        }
    }

    // Queues two independent, asynchronous Coil loads of the same URL: a sharp one into the album
    // cover and a blurred one into the background thumbnail. Both show the default song image
    // while loading and also on error, and both fade in over 200 ms.
    fun loadAlbumImage(context: Context, url: String) {
        val request = ImageRequest.Builder(context).run {
            placeholder(R.drawable.img_default_song_1000)
            error(R.drawable.img_default_song_1000)
            data(url)
            target(binding.viewAlbumCover)
            crossfade(200)
            build()
        }
        Coil.imageLoader(context).enqueue(request)
        val blurRequest = ImageRequest.Builder(context).run {
            placeholder(R.drawable.img_default_song_1000)
            error(R.drawable.img_default_song_1000)
            data(url)
            target(binding.albumCoverBackground.thumbnail)
            crossfade(200)
            // Only the background request is blurred, so the foreground cover stays sharp over a
            // blurred copy of itself.
            transformations(listOf<Transformation>(BlurTransformation(context)))
            build()
        }
        Coil.imageLoader(context).enqueue(blurRequest)
    }

    private fun setTopMargin(topMargin: Int) =
        ConstraintSet().run {
            clone(binding.layoutPlayerInfo)
            setMargin(binding.layoutAppBar.id, ConstraintSet.TOP, topMargin)
            applyTo(binding.layoutPlayerInfo)
        }

    // Needs at least two colors; a shorter list throws IndexOutOfBoundsException. A new
    // TransitionDrawable replaces the background each time, fading from colors[0] to colors[1]
    // over 300 ms; with [primary, accent] the section starts at primary and ends at accent.
    fun crossFadeBackground(colors: List<Int>) {
        val firstColor = colors[0]
        val secondColor = colors[1]
        TransitionDrawable(arrayOf(ColorDrawable(firstColor), ColorDrawable(secondColor))).apply {
            binding.layoutBottomSheetDescriptionSection.background = this
            // Cross-fade mode fades the first color out while the second fades in, instead of
            // drawing the second over a still-visible first.
            isCrossFadeEnabled = true
            startTransition(300)
        }
    }

    fun startColorAnimation() {
        // Makes repeat calls harmless: while a loop is running no second one starts, and a
        // finished or cancelled job lets a new loop begin.
        if (playJob?.isActive == true) {
            return
        }
        // Both colors are resolved once on the calling thread before the coroutine starts, so the
        // loop never touches resources.
        val accentColor = ContextCompat.getColor(context, R.color.accent_container)
        val primaryColor = ContextCompat.getColor(context, R.color.primary_container)

        playJob = coroutineProvider.scope.launch(Dispatchers.IO) {
            var colors = listOf(primaryColor, accentColor)
            // Loops until the job or its scope is cancelled. The order alternates: first primary
            // to accent, then after 5000 ms accent to primary, then primary to accent again.
            while (isActive) {
                // only on ui thread
                withContext(Dispatchers.Main) {
                    crossFadeBackground(colors)
                }
                colors = colors.reversed()
                delay(5000)
            }
        }
    }

    companion object {
        const val INITIAL_VALUE = 0

        @JvmStatic
        fun setEnabledRecursively(root: ViewGroup, enabled: Boolean) {
            root.isEnabled = enabled
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                child.isEnabled = enabled
                if (child is ViewGroup) {
                    setEnabledRecursively(child, enabled)
                }
            }
        }
    }
}
