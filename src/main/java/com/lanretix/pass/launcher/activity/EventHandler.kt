/*
 * Routes one callback to one of several screens, chosen by the case index, with the owner and the
 * payload cast to the types that case expects. Case 0 drives the video tab as a chain of events:
 * membership leads to fetchVideoInfo, detail or series results set up the tabs and start episode
 * or related loading, and those results fill the lists. A redirect result rewrites the launch
 * arguments and fetches again. The other cases forward a QR-reader torch toggle, a URL, an API
 * error, a coupon panel flag or a video player event to their owner.
 */
package com.lanretix.pass.launcher.activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.journeyapps.barcodescanner.CompoundBarcodeView
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.dialog.MiniappDialogFragment
import com.lanretix.pass.launcher.ui.LoadingMessageView
import com.lanretix.pass.launcher.video.TabVideoViewModelOld
import com.lanretix.pass.launcher.video.VideoPlayerViewModel
import com.lanretix.smartpass.api.SmartpassApiException

/**
 * Implementing the function type lets one class stand in for several observer lambdas; if the
 * owner or the payload does not match the type the case expects, the cast throws
 * ClassCastException.
 */
class EventHandler(
    val owner: Any,
    val caseIndex: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val event = p1 as TabVideoViewModelOld.UiEvent
                with(owner as TabVideoFragmentOld) {
                    when (event) {
                        is TabVideoViewModelOld.UiEvent.GetTelasaMembership -> {
                            // Members get the upsell area hidden; non-members get it shown with a
                            // banner image and a click handler.
                            val isMember = event.isMember
                            rootView?.let { view ->
                                // アップセルエリア
                                view.findViewById<ViewGroup>(R.id.layout_upsell).visibility =
                                    if (isMember) View.GONE else View.VISIBLE
                                if (!isMember) {
                                    val imageView = view.findViewById<ImageView>(R.id.telasa_upsell)
                                    // The image is loaded only when a URL is present, but the
                                    // click listener below is attached either way.
                                    viewModel.telasaUpsell?.android?.inList?.image?.let { imageUrl ->
                                        imageView.context.imageLoader.enqueue(ImageRequest
                                            .Builder(imageView.context)
                                            .data(imageUrl)
                                            .target(imageView)
                                            .build())
                                    }
                                    imageView.setOnClickListener(ActionClickListener(3, this, imageView))
                                }
                            }
                            // The video info fetch runs whether or not the user is a member, and
                            // even when rootView is null.
                            fetchVideoInfo()
                        }
                        is TabVideoViewModelOld.UiEvent.GetVideoDetail -> {
                            // An error code stops the chain here: neither the tabs nor any loading
                            // are started.
                            if (event.errorCode != null) {
                                showErrorMessage(event.errorCode)
                            } else {
                                // Type 1 builds the detail view and the related tab directly. Any
                                // other type, including null launchArgs, fetches again for
                                // the rewritten type.
                                if (viewModel.launchArgs?.type == 1) {
                                    updateVideoDetailView()
                                    // 全話/関連タブ
                                    setupTabs(false)
                                    showRelatedLoading()
                                } else {
                                    fetchVideoInfo()
                                }
                            }
                        }
                        is TabVideoViewModelOld.UiEvent.GetVideoSeries -> {
                            if (event.errorCode != null) {
                                showErrorMessage(event.errorCode)
                            } else {
                                updateVideoDetailView()
                                // 全話/関連タブ
                                val episodeIds = event.response?.episodeIds ?: emptyList()
                                if (episodeIds.isEmpty()) {
                                    setupTabs(false)
                                    showRelatedLoading()
                                } else {
                                    setupTabs(true)
                                    showEpisodeLoading(episodeIds)
                                }
                            }
                        }
                        is TabVideoViewModelOld.UiEvent.GetVideoRelated -> {
                            // On failure the related area switches to a message with a reload
                            // button whose listener gets this fragment, so a retry can run from
                            // the message.
                            if (event.errorCode != null) {
                                setRelatedViewStatus(TabVideoFragmentOld.ViewStatus.MESSAGE)
                                val errorMessage = getString(R.string.video_detail_fetch_error).format(event.errorCode)
                                rootView?.let { view ->
                                    view.findViewById<ViewGroup>(R.id.layout_related)
                                        .descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
                                    view.findViewById<LoadingMessageView>(R.id.related_message)
                                        .run {
                                            showMessage(errorMessage, getString(R.string.video_detail_reload))
                                            setListener(RelatedErrorRetryListener(this@with))
                                        }
                                }
                            } else {
                                // Nothing changes, not even the view status, when the view model
                                // holds no related data.
                                viewModel.videoRelated?.let { related ->
                                    setRelatedViewStatus(TabVideoFragmentOld.ViewStatus.NORMAL)
                                    rootView?.let { view ->
                                        val frame = view.findViewById<ViewGroup>(R.id.frame_related)
                                        // The old frames are cleared so that a repeated event does
                                        // not stack duplicate sections.
                                        frame.removeAllViews()
                                        // A recommend with null or empty items is skipped, and
                                        // items whose data is null are dropped from its list.
                                        related.recommends.orEmpty()
                                            .filter { it.items.orEmpty().isNotEmpty() }
                                            .forEach { recommend ->
                                                val content = layoutInflater.inflate(R.layout.include_item_video_related_frame, frame, false)
                                                content.findViewById<TextView>(R.id.related_frame_title).text = recommend.title
                                                content.findViewById<RecyclerView>(R.id.related_frame_list).apply {
                                                    adapter = RelatedListAdapter(recommend.items.orEmpty().mapNotNull { it.data })
                                                    // The list itself is made non-focusable.
                                                    isFocusable = false
                                                }
                                                frame.addView(content)
                                            }
                                        // 解除
                                        view.findViewById<ViewGroup>(R.id.layout_related)
                                            .descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
                                    }
                                }
                            }
                        }
                        is TabVideoViewModelOld.UiEvent.GetBatchQuery -> {
                            // This is the same failure pattern as the related case, applied to the
                            // episode area with its own retry listener.
                            if (event.errorCode != null) {
                                setEpisodeViewStatus(TabVideoFragmentOld.ViewStatus.MESSAGE)
                                val errorMessage = getString(R.string.video_detail_fetch_error).format(event.errorCode)
                                rootView?.let { view ->
                                    view.findViewById<ViewGroup>(R.id.layout_episode)
                                        .descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
                                    view.findViewById<LoadingMessageView>(R.id.episode_message)
                                        .run {
                                            showMessage(errorMessage, getString(R.string.video_detail_reload))
                                            setListener(EpisodeErrorRetryListener(this@with))
                                        }
                                }
                            } else {
                                // On success the detail and episode list are refreshed, and only
                                // then does related loading start, so related content follows the
                                // episodes.
                                updateVideoDetailView()
                                updateEpisodeList(true)
                                showRelatedLoading()
                            }
                        }
                        is TabVideoViewModelOld.UiEvent.GetRedirectUrl -> {
                            // A redirect URL that parses is merged into the existing launch args:
                            // its target URLs are appended and its type and ids overwrite the old
                            // ones. With no existing args, the parsed args are used as they are.
                            // For example, targetUrls [A] plus parsed [B] gives [A, B].
                            event.redirectUrl?.apply {
                                VideoManager.Companion.parseLaunchArgs(this)?.apply {
                                    val parsed = this
                                    viewModel.launchArgs?.let {
                                        it.targetUrls = it.targetUrls + parsed.targetUrls
                                        it.type = parsed.type
                                        it.videoId = parsed.videoId
                                        it.seriesId = parsed.seriesId
                                    } ?: let {
                                        viewModel.launchArgs = this
                                    }
                                } ?: let {
                                    val url = this
                                    viewModel.launchArgs?.let { it.targetUrls = it.targetUrls + url }
                                }
                                fetchVideoInfo()
                            } ?: let {
                                Dialog(requireActivity()).apply {
                                    // A transparent window background lets the layout draw its own
                                    // shape, and the width fills the screen.
                                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                                    window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
                                    setContentView(R.layout.alert_dialog)
                                    setCancelable(false)
                                    findViewById<TextView>(R.id.message).text = getString(R.string.video_detail_read_contents_error)
                                    findViewById<TextView>(R.id.positive_button).setOnClickListener(ActionClickListener(9, this, this@with))
                                }.show()
                            }
                        }
                    }
                }
            }
            1 -> {
                val view = p1 as CompoundBarcodeView
                with(owner as QrCodeReaderFragment) {
                    // Taps are ignored once a scan result exists.
                    if (!viewModel.hasResult()) {
                        // The loading flag doubles as the torch state: when false the torch is
                        // turned on and the flag becomes true, and the next tap reverses both.
                        if (viewModel.isLoading()) {
                            view.setTorchOff()
                        } else {
                            // flash on
                            view.setTorchOn()
                        }
                        viewModel.setLoading(!viewModel.isLoading())
                    }
                }
            }
            2 -> {
                val url = p1 as String
                with(owner as SearchCategoryFragment) {
                    openUrl(url)
                }
            }
            3 -> {
                // requireFragmentManager throws if the fragment is not attached.
                val error = p1 as SmartpassApiException
                with(owner as TabBaseFragment) {
                    MiniappDialogFragment.newErrorInstance(MiniappDialogFragment.Type.MINIAPP_REDIRECT_ERROR, error)
                        .show(requireFragmentManager(), null)
                }
            }
            4 -> {
                val open = p1 as Boolean
                with(owner as TabOsusumeHelper) {
                    // Writing to value hands the open state to whatever observes the panel flag.
                    isMultipleCouponPanelOpen.value = open
                }
            }
            else -> {
                // Every other case index, including negative ones, is treated as a video player
                // event.
                val event = p1 as VideoPlayerViewModel.UiEvent
                with(owner as VideoPlayerActivity) {
                    when (event) {
                        is VideoPlayerViewModel.UiEvent.NextEpisodeCountDown -> {
                            val nextCount = event.nextCount
                            // The label is updated on every tick. For example, 3 shows the
                            // countdown text with 3, and 0 hides the panel and stops playback
                            // instead of posting the hide task again.
                            nextEpisodePositiveText?.text = getString(R.string.video_player_next_episode_countdown, nextCount)
                            when {
                                nextCount == 0 -> {
                                    // 次回視聴カウントダウン終了
                                    setNextEpisodePanelVisible(false)
                                    stopPlayback()
                                }
                                else -> {
                                    // While the countdown runs, hideControlsTask is posted one
                                    // second later.
                                    handler.postDelayed(hideControlsTask, 1_000L)
                                }
                            }
                        }
                        is VideoPlayerViewModel.UiEvent.GetToken -> {
                            // The loading indicator is shown before playback or casting starts.
                            setLoadingVisible(true)
                            startPlaybackOrCast()
                        }
                        is VideoPlayerViewModel.UiEvent.GetVideoTrailer -> {
                            // Only the first source and its first manifest whose protocol is
                            // exactly "dash" are used. Both are needed before the view model
                            // fields are set, and loadTrailer runs after them so that it reads the
                            // new values.
                            val trailer = event.response.sources.firstOrNull()
                            val manifestUrl = trailer?.manifests?.firstOrNull {
                                it.protocol == "dash"
                            }?.url
                            if (trailer != null && manifestUrl != null) {
                                viewModel.apply {
                                    this.manifestUrl = manifestUrl
                                    this.thumbnailSeekingUrl = trailer.thumbnailSeekingUrl
                                }
                                viewModel.loadTrailer()
                            } else {
                                // A missing source or DASH manifest is reported as an empty
                                // trailer response.
                                showError(
                                    VideoPlayerViewModel.ErrorType.GetVideoTrailer.value,
                                    VideoPlayerViewModel.ErrorCode.TrailerResponseEmpty.code
                                )
                            }
                        }
                        is VideoPlayerViewModel.UiEvent.Error -> {
                            showError(event.type, event.errorCode)
                        }
                    }
                }
            }
        }
    }
}
