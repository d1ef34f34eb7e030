/*
 * Shows a video's detail screen: header artwork, title, synopsis, cast, a play button whose label
 * and state follow the saved watch position, and tabs for an episode list and related titles.
 * Launch arguments travel as JSON in the fragment arguments and are decoded into the view model
 * when the root view is first built. fetchVideoInfo then picks which view-model request to start
 * from their type. View-model events go to an EventHandler observed in onCreateView, and each
 * section switches between its content and a LoadingMessageView through a ViewStatus. onResume
 * re-reads saved records through refreshVideo, and launchVideoPlayer hands the chosen record and
 * the playable queue to the player activity, whose result returns through intentLauncher.
 */
package com.lanretix.pass.launcher.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.request.ImageRequest
import com.google.android.material.tabs.TabLayout
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.common.VideoManager.LaunchArgs
import com.lanretix.pass.launcher.common.VideoManager.LocalVideoRecord
import com.lanretix.pass.launcher.common.VideoManager.VideoData
import com.lanretix.pass.launcher.http.video.VideoInfo
import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.ui.LoadingMessageView
import com.lanretix.pass.launcher.video.TabVideoViewModelOld
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.ext.dpToPx
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class TabVideoFragmentOld : Hilt_TabVideoFragmentOld() {
    companion object {

        /**
         * Serializes the launch arguments to JSON under the same key that onCreateView reads back,
         * so they survive fragment recreation through the arguments bundle.
         */
        fun newInstance(launchArgs: LaunchArgs): TabVideoFragmentOld {
            return TabVideoFragmentOld().apply {
                arguments = Bundle().apply {
                    putString("local_video_record",
                        Json.encodeToString(launchArgs))
                }
            }
        }
    }

    /**
     * Built once and reused across view recreations; it stays null until the first onCreateView.
     */
    var rootView: ViewGroup? = null
    /**
     * Re-bound on every onCreateView, because the title bar listener is reinstalled there.
     */
    var titleBar: CommonTitleView? = null

    /**
     * Also used as the title bar text and as the screen name in the bell-tap analytics event.
     */
    override val tabName: String
        get() = getString(R.string.video_detail_title)

    /**
     * Badge counts only reach the title bar while it is bound; before the first onCreateView they
     * are dropped.
     */
    override fun updateBadgeCount(newsCount: Int, starMessageCount: Int) {
        titleBar?.setBadgeCount(newsCount, starMessageCount)
    }


    /**
     * Drives the play button's label, its icons, its enabled state and the resume progress area in
     * updateVideoDetailView; each constant also carries a logButtonName string.
     */
    enum class PlayButtonStatus(val logButtonName: String) {
        LOADING("再生"),
        PLAY("再生"),
        MORE("続きを再生"),
        AGAIN("もう一度再生"),
        TELASA("TELASAで再生")
    }

    /**
     * NORMAL shows a section's content; MESSAGE hides that content and shows the section's
     * LoadingMessageView instead.
     */
    enum class ViewStatus {
        NORMAL,
        MESSAGE
    }


    /**
     * Takes a length in seconds and rounds it up to whole minutes. Hours come from the total
     * milliseconds, so they are not capped at 24, while minutes come from the calendar's MINUTE
     * field, which is the remainder within the hour. Example: 3700 s becomes 3759 s, which gives
     * hour 1 and minute 2, so the hour-and-minute string is used; 45 s becomes 104 s, which gives
     * hour 0 and minute 1.
     */
    fun formatDuration(duration: Long): String {
        // UTC keeps the calendar fields equal to plain elapsed time; a local zone would shift them
        // by its offset.
        val timeZone = TimeZone.getTimeZone("UTC")
        val calendar = Calendar.getInstance(timeZone)

        // round up to the next minute
        calendar.timeInMillis =
            TimeUnit.SECONDS.toMillis(duration + 59)
        val hour = TimeUnit.MILLISECONDS.toHours(calendar.timeInMillis)
        return if (hour > 0) {
            getString(R.string.video_detail_duration_hm,
                hour,
                calendar.get(Calendar.MINUTE))
        } else {
            getString(R.string.video_detail_duration_m,
                calendar.get(Calendar.MINUTE))
        }
    }

    /**
     * Scoped to this fragment, so it outlives each view lifecycle and holds the data that the kept
     * rootView is redrawn from.
     */
    val viewModel: TabVideoViewModelOld by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered on every onCreateView against the new view lifecycle owner, so the previous
        // view's observer is removed when that view is destroyed and events are not handled twice.
        viewModel.events.observe(
            viewLifecycleOwner,
            EventHandler(this, 0)
        )

        // the view is kept across view recreation, so detach it from the old parent
        (rootView?.parent as ViewGroup?)?.removeView(rootView)
        // Inflation, listener wiring, argument decoding and the first loading state happen only on
        // the first call; later calls reuse the detached rootView as it was left.
        if (rootView == null) {
            val root = inflater.inflate(R.layout.fragment_tab_video_old,
                container,
                false
            )
                    as ViewGroup
            rootView = root
            root.run {
                findViewById<ViewGroup>(R.id.favorite).run {
                    setOnClickListener(
                        MultiActionClickListener(this@TabVideoFragmentOld,
                            root,
                            2,
                            this)
                    )
                }
                findViewById<ViewGroup>(R.id.trailer).run {
                    setOnClickListener(
                        ActionClickListener(
                            4,
                            this@TabVideoFragmentOld,
                            this)
                    )
                }
                findViewById<TextView>(R.id.detail_more).run {
                    setOnClickListener(
                        ExpandTextClickListener(root,
                            0)
                    )
                }
                findViewById<TextView>(R.id.cast_more).run {
                    setOnClickListener(
                        ExpandTextClickListener(root,
                            1)
                    )
                }

                // updateEpisodeList reads this switch's checked state to decide whether only
                // playable episodes are listed.
                findViewById<SwitchCompat>(R.id.switch_episode).run {
                    setOnCheckedChangeListener(
                        TabVideoOldCheckedListener(this@TabVideoFragmentOld)
                    )
                }


            }

            // Decoded from the JSON written by newInstance. A missing argument leaves launchArgs
            // null, which fetchVideoInfo reports as error 2.
            viewModel.launchArgs =
                arguments?.getString("local_video_record")?.let { record ->
                    Json.decodeFromString<LaunchArgs?>(record)
                }
            // The header stays in its loading state until updateVideoDetailView switches it to
            // NORMAL once detail data exists.
            setMainViewStatus(ViewStatus.MESSAGE)
            rootView?.run {
                findViewById<LoadingMessageView>(R.id.header_message).show()
            }

            // The membership request is made once per fragment instance, not on each view
            // recreation.
            viewModel.getTelasaMembership()
        }

        // Runs on every call, so the title bar is configured for both a freshly inflated and a
        // reused rootView.
        rootView?.run {
            titleBar = findViewById(R.id.title_bar)
            titleBar?.run {
                setTitle(tabName)
                // The side-bar menu button is hidden on tablets.
                setMenuButtonVisibility(!AppRepository.isTablet)
                setBellButtonVisibility(true)
                setEditSearchKeywordVisibilityAndLoad(false)

                setOnClickListener(object : CommonTitleView.OnClickListener {
                    // Search taps are ignored on this screen.
                    override fun onSearchClick() {}

                    override fun onBellClick() {
                        AnalyticsComponent.sendInfoListEvent(context,
                            tabName)
                        openNewsList()
                    }

                    override fun onMenuClick() {
                        getMainActivity()?.toggleSideBar()
                    }

                    override fun onBackClick() {
                        AnalyticsComponent.sendBackButtonEvent(context,
                            "映像詳細")
                        // Back logs the tap and then pops this screen from the child back stack.
                        popChildBackStack()
                    }
                })
            }
        }

        return rootView
    }

    /**
     * Clears the opened-from-link flag each time the view is destroyed, even though rootView
     * itself is kept.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        appPrefs.setOpenedFromLink(false)
    }

    override fun onResume() {
        super.onResume()
        // Page view and last-access time are sent on each resume. The saved records are then
        // re-read through refreshVideo with isContinue false, which rebuilds the current selection
        // instead of asking the view model to choose one.
        analytics.pv.onResumePageView(context)
        analyticsManager.sendLastAccessedDTime()
        refreshVideo(false)
    }

    /**
     * The image and the normal layout are shown together, and the header message is shown exactly
     * when they are hidden.
     */
    fun setMainViewStatus(status: ViewStatus) {
        rootView?.run {
            findViewById<ImageView>(R.id.image).visibility =
                if (status == ViewStatus.MESSAGE) View.GONE else View.VISIBLE
            findViewById<ViewGroup>(R.id.layout_normal).visibility =
                if (status == ViewStatus.MESSAGE) View.GONE else View.VISIBLE
            findViewById<LoadingMessageView>(R.id.header_message).visibility =
                if (status == ViewStatus.MESSAGE) View.VISIBLE else View.GONE
        }
    }

    fun setEpisodeViewStatus(status: ViewStatus) {
        rootView?.run {
            findViewById<ViewGroup>(R.id.layout_episode_switch).visibility =
                if (status == ViewStatus.MESSAGE) View.GONE else View.VISIBLE
            findViewById<RecyclerView>(R.id.list_episode).visibility =
                if (status == ViewStatus.MESSAGE) View.GONE else View.VISIBLE
            findViewById<LoadingMessageView>(R.id.episode_message).visibility =
                if (status == ViewStatus.MESSAGE) View.VISIBLE else View.GONE
        }
    }

    fun setRelatedViewStatus(status: ViewStatus) {
        rootView?.run {
            findViewById<ViewGroup>(R.id.frame_related).visibility =
                if (status == ViewStatus.MESSAGE) View.GONE else View.VISIBLE
            findViewById<LoadingMessageView>(R.id.related_message).visibility =
                if (status == ViewStatus.MESSAGE) View.VISIBLE else View.GONE
        }
    }

    /**
     * Puts the header into its loading message, then starts the view-model request that matches
     * the launch type.
     */
    fun fetchVideoInfo() {
        setMainViewStatus(ViewStatus.MESSAGE)
        rootView?.run {
            findViewById<LoadingMessageView>(R.id.header_message).show()
        }

        val launchArgs = viewModel.launchArgs
        // Without launch arguments no request can be built, so the header shows the fetch error
        // with code 2 and a retry that calls this method again.
        if (launchArgs == null) {
            showErrorMessage(2)
            return
        }

        // Type 1 loads the series when a seriesId is present and the single detail otherwise; type
        // 2 always loads the series, type 3 the detail, and any other type asks for a redirect
        // URL.
        when (launchArgs.type) {
            1 -> {
                if (launchArgs.seriesId != null) {
                    viewModel.getVideoSeries()
                } else {
                    viewModel.getVideoDetail()
                }
            }

            2 -> {
                viewModel.getVideoSeries()
            }

            3 -> {
                viewModel.getVideoDetail()
            }

            else -> {
                viewModel.getRedirectUrl()
            }
        }
    }

    /**
     * Redraws the header and play area from playData and currentData. Until both playData's
     * videoInfo and its record type are set, it returns early and leaves the loading message in
     * place.
     */
    fun updateVideoDetailView() {
        val videoInfo = viewModel.playData?.videoInfo
        val type = viewModel.playData?.localRecord?.type
        val localRecord = viewModel.playData?.localRecord

        // currentData holds the record the play button acts on; for type 2, refreshVideo can set
        // it to an episode's record rather than to playData itself.
        val currentData = viewModel.currentData
        if (videoInfo == null || type == null) {
            return
        }

        setMainViewStatus(ViewStatus.NORMAL)

        rootView?.run {
            val imageView = findViewById<ImageView>(R.id.image)
            // Only the xxxxLarge image is used for the header; with no URL, no request is made and
            // the image view keeps what it showed before.
            videoInfo.images?.xxxxLarge?.url?.let { sourceUrl ->
                imageView.context.imageLoader.enqueue(
                    ImageRequest.Builder(imageView.context).data(
                        sourceUrl
                    ).target(imageView).build()
                )
            }

            findViewById<TextView>(R.id.video_title).text = videoInfo.name
            // Year and duration are filled only for type 1; for other types their row is hidden
            // and the old text is left untouched.
            findViewById<ViewGroup>(R.id.layout_sub_title).visibility =
                if (type == 1) View.VISIBLE else View.GONE
            if (type == 1) {
                // A null year sets the text to null, which clears the field.
                findViewById<TextView>(R.id.year).text = videoInfo.yearOfProduction?.let {
                    getString(R.string.video_detail_year_of_production,
                        it.toInt())
                }
                findViewById<TextView>(R.id.duration).text = videoInfo.duration?.let { duration ->
                    formatDuration(duration.toLong())
                }
            }

            val favorite = findViewById<ImageView>(R.id.icon_favorite)
            if (localRecord?.isFavorite == true) {
                favorite.setImageResource(R.drawable.ic_favorite_on)
            } else {
                favorite.setImageResource(R.drawable.ic_favorite_off)
            }

            val trailer = findViewById<ViewGroup>(R.id.trailer)
            // The trailer entry appears only when hasTrailer is true; null counts as no trailer.
            trailer.visibility = if (videoInfo.hasTrailer == true) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val detailText = findViewById<TextView>(R.id.detail_text)
            detailText.text = videoInfo.synopses?.medium
            // Index 0 here pairs with the ExpandTextClickListener that onCreateView gives 0 for
            // detail_more.
            detailText.viewTreeObserver.addOnGlobalLayoutListener(
                EllipsisVisibilityListener(detailText,
                    this,
                    0)
            )

            val artists = videoInfo.artists
            val casts = findViewById<ViewGroup>(R.id.casts)
            // The whole cast block is hidden when there are no artists, and the text below is
            // cleared so no earlier names remain.
            casts.visibility = if (artists.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            val castText = findViewById<TextView>(R.id.cast_text)
            castText.text = if (artists.isNullOrEmpty()) {
                ""
            } else {
                // Names are joined with the ideographic comma and placed into the cast format
                // string; for example, artists A and B give A、B inside that string.
                val castsString =
                    artists.map {
                        it.name
                    }.joinToString(separator = "、")
                getString(R.string.video_detail_cast, castsString)
            }
            // Index 1 pairs with the ExpandTextClickListener that onCreateView gives 1 for
            // cast_more.
            castText.viewTreeObserver.addOnGlobalLayoutListener(
                EllipsisVisibilityListener(castText,
                    this,
                    1)
            )

            val copyRight = findViewById<TextView>(R.id.copy_right)
            val copyrightText = videoInfo.copyright
            copyRight.text = copyrightText
            copyRight.visibility = if (copyrightText.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            val pontaPassLabel = findViewById<ImageView>(R.id.label_pontapass)
            pontaPassLabel.visibility = if (videoInfo.isSmpre()) View.VISIBLE else View.GONE


            val currentRecord = currentData?.localRecord
            // A null currentRecord means the selection is not known yet, which gives LOADING.
            // Otherwise playability is checked by type: type 1 uses the header video, type 2 looks
            // the episode up in batchQuery by id, and any other type counts as not playable. A
            // playable record gives PLAY when no position is saved, AGAIN at 100 or more and MORE
            // below that; for example, lastPosition 35 gives MORE. A record that is not playable
            // gives the status that shows the external-link icon.
            val playButtonStatus = if (currentRecord == null) {
                PlayButtonStatus.LOADING
            } else {
                val canPlay = when(type) {
                    1 -> videoInfo.canPlayVideo()
                    2 -> {
                        // look up the current episode in the fetched episode list
                        val videoId = currentRecord.videoId?.toInt()
                        // If the id is null or the episode is not yet in batchQuery, the episode
                        // counts as not playable.
                        val episodeInfo = if (videoId != null) {
                            viewModel.batchQuery?.items.orEmpty().firstOrNull { item ->
                                item.videoInfo?.let { it.id == videoId } ?: false
                            }?.videoInfo
                        } else {
                            null
                        }
                        episodeInfo?.canPlayVideo() ?: false
                    }
                    else -> false
                }
                if (canPlay) {
                    currentRecord.lastPosition?.let {
                        // lastPosition is read as a percentage watched, so 100 or more means
                        // finished.
                        if (it.toInt() >= 100) PlayButtonStatus.AGAIN else PlayButtonStatus.MORE
                    } ?: PlayButtonStatus.PLAY
                } else {
                    PlayButtonStatus.TELASA
                }
            }

            val playText = findViewById<TextView>(R.id.play_text)
            // LOADING and PLAY share the plain playback label; they differ only in the enabled
            // state set below.
            playText.text = when (playButtonStatus) {
                PlayButtonStatus.LOADING -> getString(R.string.video_detail_playback)
                PlayButtonStatus.PLAY -> getString(R.string.video_detail_playback)
                PlayButtonStatus.MORE -> getString(R.string.video_detail_playback_more)
                PlayButtonStatus.AGAIN -> getString(R.string.video_detail_playback_again)
                PlayButtonStatus.TELASA -> getString(R.string.video_detail_playback_telasa)
            }

            // Only LOADING disables the button, which is the one case where currentRecord is null.
            findViewById<ViewGroup>(R.id.play_button).isEnabled =
                playButtonStatus != PlayButtonStatus.LOADING

            findViewById<ImageView>(R.id.icon_play).visibility =
                if (playButtonStatus == PlayButtonStatus.LOADING || playButtonStatus == PlayButtonStatus.TELASA) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            findViewById<ImageView>(R.id.icon_external_link).visibility =
                if (playButtonStatus == PlayButtonStatus.TELASA) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            val playButton = findViewById<ViewGroup>(R.id.play_button)
            // A new listener is set on every redraw so that it holds the latest record, status and
            // data.
            playButton.setOnClickListener(
                VideoPlayClickListener(currentRecord,
                    playButtonStatus,
                    currentData,
                    this@TabVideoFragmentOld,
                    playButton)
            )

            val episodeTitle = findViewById<TextView>(R.id.episode_title)
            // Type 1 never shows an episode title. Type 2 hides it when no episode data is set,
            // and otherwise shows the current record's subtitle, hiding it when that is null.
            // Other types leave the title as it was.
            if (type == 1) {
                episodeTitle.visibility = View.GONE
            } else if (type == 2) {
                if (currentData?.status == VideoData.SetStatus.NODATA) {
                    episodeTitle.visibility = View.GONE
                } else {
                    val text = currentRecord?.subtitle

                    episodeTitle.visibility = if (text != null) View.VISIBLE else View.GONE
                    episodeTitle.text = text
                }
            }

            // The resume area appears only for MORE, but the bar and remaining-time text below are
            // still filled whenever a position exists.
            findViewById<ViewGroup>(R.id.progress_bar_area).visibility =
                if (playButtonStatus == PlayButtonStatus.MORE) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
            currentRecord?.lastPosition?.let {
                progressBar.progress = it.toInt()
            }
            val progressDuration = findViewById<TextView>(R.id.progress_duration)
            // Remaining time example: with position 40 and duration 3000 s, remaining is 3000 × 60
            // × 0.01 = 1800 s, and adding 59 before converting rounds up to 30 minutes. A position
            // of 100 or more gives 0 s and 0 minutes. With no duration, the text is set to null.
            currentRecord?.lastPosition?.let { position ->
                val percent = position.toInt()
                val calc = currentRecord.duration?.let { duration ->
                    // remaining seconds from the watched percentage
                    val remaining = if (percent >= 100) {
                        0L
                    } else {
                        (duration.toLong() * (100 - percent) * 0.01).toLong()
                    }
                    val durationMin =
                        TimeUnit.SECONDS.toMinutes(remaining + 59)

                    getString(R.string.video_detail_progress_duration,
                        durationMin)
                }
                progressDuration.text = calc
            }

        }
    }

    /**
     * Episode rows for a series. dataSet is mutable because updateEpisodeList edits it in place
     * and sends the matching item notifications instead of replacing the adapter.
     */
    inner class EpisodeListAdapter(val dataSet: MutableList<VideoData>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val thumbnail: ImageView = view.findViewById(R.id.episode_image)
            val playIcon: ImageView = view.findViewById(R.id.icon_play)
            val progressBar: ProgressBar = view.findViewById(R.id.episode_progress)
            val titleText: TextView = view.findViewById(R.id.episode_title)
            val durationText: TextView = view.findViewById(R.id.episode_duration)
            val pontaPassLabel: ImageView = view.findViewById(R.id.label_pontapass)
            val favoriteIcon: ImageView = view.findViewById(R.id.icon_favorite)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.include_item_video_episode, viewGroup, false)
            return ViewHolder(view)
        }

        /**
         * Each row shows the thumbnail, subtitle, saved progress, duration, label and favorite
         * state taken from the VideoData at that position.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = (viewHolder as ViewHolder)
            val videoInfo = dataSet[position].videoInfo
            val localVideoRecord = dataSet[position].localRecord

            videoInfo.images?.xxLarge?.url?.let { sourceUrl ->
                holder.thumbnail.let { imageView ->
                    imageView.context.imageLoader.enqueue(
                        ImageRequest.Builder(imageView.context)
                            .data(sourceUrl)
                            .target(imageView)
                            .build()
                    )
                }
            }

            holder.titleText.let {
                it.text = videoInfo.subtitle
            }
            // The bar is hidden when no position is saved; otherwise lastPosition is used directly
            // as the bar's progress.
            val savedPosition = localVideoRecord.lastPosition
            holder.progressBar.run {
                if (savedPosition != null) {
                    progress = savedPosition.toInt()
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            holder.durationText.let {
                it.text = videoInfo.duration?.let { duration ->
                    formatDuration(duration.toLong())
                }
            }

            holder.pontaPassLabel.run {
                visibility = if (videoInfo.isSmpre()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            holder.itemView.setOnClickListener(
                MultiActionClickListener(videoInfo,
                    this@TabVideoFragmentOld,
                    localVideoRecord,
                    3)
            )

            if (localVideoRecord.isFavorite == true) {
                holder.favoriteIcon.setImageResource(R.drawable.ic_favorite_on)
            } else {
                holder.favoriteIcon.setImageResource(R.drawable.ic_favorite_off)
            }
            holder.favoriteIcon.setOnClickListener(
                MultiActionClickListener(localVideoRecord,
                    holder.favoriteIcon,
                    this@TabVideoFragmentOld)
            )

            // A playable episode shows the play icon and plays from the thumbnail. Otherwise the
            // thumbnail hands the shareUrl to the shared listener, and with no shareUrl no
            // thumbnail listener is set in this call.
            if (videoInfo.canPlayVideo()) {
                holder.playIcon.visibility = View.VISIBLE
                holder.thumbnail.setOnClickListener(
                    ActionClickListener(5,
                        this@TabVideoFragmentOld,
                        localVideoRecord)
                )
            } else {
                holder.playIcon.visibility = View.GONE
                videoInfo.shareUrl?.let { sourceUrl ->
                    holder.thumbnail.setOnClickListener(
                        MultiActionClickListener(this@TabVideoFragmentOld,
                            sourceUrl,
                            localVideoRecord,
                            5)
                    )
                }
            }
        }

        override fun getItemCount() = dataSet.size
    }

    /**
     * Fills or updates the episode list once batchQuery has a result; before that it returns
     * without touching the view.
     */
    fun updateEpisodeList(forceRefresh: Boolean) {
        if (viewModel.batchQuery == null) {
            return
        }

        setEpisodeViewStatus(ViewStatus.NORMAL)
        rootView?.run {
            val enableFilter = findViewById<SwitchCompat>(R.id.switch_episode).isChecked
            val list = findViewById<RecyclerView>(R.id.list_episode)

            // A new adapter is built on first use or when forceRefresh is set; it takes every
            // entry, or only the playable ones while the switch is on.
            if (list.adapter == null || forceRefresh) {
                val dataSet = (if (enableFilter) {
                    viewModel.videoDataList.filter { item ->
                        item.videoInfo.canPlayVideo()
                    }
                } else {
                    viewModel.videoDataList
                }).toMutableList()

                list.adapter = EpisodeListAdapter(dataSet)
                list.isFocusable = false
            } else {

                // Without a refresh, the current list is patched in place. With the filter on,
                // each unplayable entry found in the adapter is removed and notified at its index,
                // and entries already absent are skipped. With the filter off, each missing entry
                // is inserted at its index in videoDataList; for example, adapter [A, C] against
                // [A, B, C] gets B inserted at 1. Lookups use indexOf, so matching depends on
                // VideoData equality.
                if (list.adapter is EpisodeListAdapter) {
                    val adapter = list.adapter as EpisodeListAdapter

                    val newVideo = viewModel.videoDataList
                    val currentVideo = adapter.dataSet

                    if (enableFilter) {
                        newVideo.forEach { videoInfoLogVideoInfo ->
                            if (!videoInfoLogVideoInfo.videoInfo.canPlayVideo()) {
                                val index = currentVideo.indexOf(videoInfoLogVideoInfo)
                                if (index == -1) {
                                    return@forEach
                                }
                                currentVideo.removeAt(index)
                                adapter.notifyItemRemoved(index)
                            }
                        }
                    } else {
                        newVideo.forEachIndexed { index, argument ->
                            if (currentVideo.indexOf(argument) == -1) {
                                currentVideo.add(index, argument)
                                adapter.notifyItemInserted(index)
                            }
                        }
                    }
                }
            }
            // Restores focus to the episode section after showEpisodeLoading blocked its
            // descendants.
            findViewById<ViewGroup>(R.id.layout_episode).apply {
                descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            }
        }

    }


    /**
     * Shows the episode loading message, blocks focus inside the section while it loads, and asks
     * the view model for the given episode ids.
     */
    fun showEpisodeLoading(episodeIds: List<Int>) {
        setEpisodeViewStatus(ViewStatus.MESSAGE)
        rootView?.run {
            findViewById<ViewGroup>(R.id.layout_episode).apply {
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
            findViewById<LoadingMessageView>(R.id.episode_message).show()
        }
        viewModel.batchQuery(episodeIds)
    }

    inner class RelatedListAdapter(val dataSet: List<VideoInfo>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val spaceView: View = view.findViewById(R.id.space)
            val imageView: ImageView = view.findViewById(R.id.related_image)
            val titleText: TextView = view.findViewById(R.id.related_title)
            val pontaPassLabel: ImageView = view.findViewById(R.id.label_pontapass)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.include_item_video_related, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = (viewHolder as ViewHolder)
            val videoInfo = dataSet[position]
            // Only the first row shows its leading space view.
            holder.spaceView.visibility = if (position == 0) {
                View.VISIBLE
            } else {
                View.GONE
            }

            videoInfo.images?.xxLarge?.url?.let { sourceUrl ->
                holder.imageView.let { imageView ->
                    imageView.context.imageLoader.enqueue(
                        ImageRequest.Builder(imageView.context).data(
                            sourceUrl
                        ).target(imageView).build()
                    )
                }
            }
            holder.titleText.let {
                it.text = videoInfo.name
            }
            // INVISIBLE rather than GONE, so rows without the label keep the same layout space.
            holder.pontaPassLabel.visibility = if (!videoInfo.isSmpre()) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            holder.itemView.setOnClickListener(
                ActionClickListener(6,
                    videoInfo,
                    this@TabVideoFragmentOld)
            )
        }

        override fun getItemCount() = dataSet.size
    }

    /**
     * Adds the episode tab only when there are episodes and always adds the related tab, then
     * gives each tab view 16 dp start and end margins.
     */
    fun setupTabs(hasEpisodes: Boolean) {
        rootView?.run {
            findViewById<ViewGroup>(R.id.layout_tab).visibility = View.VISIBLE
            val tabList = findViewById<TabLayout>(R.id.tab_list)
            tabList.run {
                if (hasEpisodes) {
                    newTab().apply {
                        text = getString(R.string.video_detail_tab_episode)
                    }.also { tab -> addTab(tab) }
                }

                newTab().apply {
                    text = getString(R.string.video_detail_tab_related)
                }.also { tab -> addTab(tab) }

                (getChildAt(0) as ViewGroup).also { tabStrip ->
                    repeat(tabStrip.childCount) { index ->
                        tabStrip.getChildAt(index).apply {
                            // The TabLayout's first child holds the tab views; each tab's layout
                            // params are changed and then set back so that the margin takes
                            // effect.
                            val layoutParams = layoutParams as LinearLayout.LayoutParams
                            val margin = requireContext().dpToPx(16)
                            layoutParams.marginStart = margin
                            layoutParams.marginEnd = margin
                            setLayoutParams(layoutParams)

                            tabList.requestLayout()
                        }
                    }
                }

                // Tabs are told apart by their text, so the episode label must match the string
                // used when that tab was created.
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        if (tab.text == getString(R.string.video_detail_tab_episode)) {
                            analytics.buttonTracker.sendButtonTap(context,
                                "タブ",
                                "エピソード")
                            showTabContent(true)
                        } else {
                            analytics.buttonTracker.sendButtonTap(context,
                                "タブ",
                                "関連作品")
                            showTabContent(false)
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {}
                    override fun onTabReselected(tab: TabLayout.Tab) {}
                })
            }
        }
        // TabLayout selects the first added tab before this listener is attached, so the matching
        // content is shown here directly rather than through onTabSelected.
        showTabContent(hasEpisodes)
    }

    /**
     * Exactly one of the episode and related sections is visible.
     */
    fun showTabContent(isEpisode: Boolean) {
        rootView?.run {
            findViewById<ViewGroup>(R.id.layout_episode).apply {
                visibility = if (isEpisode) View.VISIBLE else View.GONE
            }
            findViewById<ViewGroup>(R.id.layout_related).apply {
                visibility = if (!isEpisode) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Does for the related section what showEpisodeLoading does for episodes, then asks the view
     * model for related titles.
     */
    fun showRelatedLoading() {
        setRelatedViewStatus(ViewStatus.MESSAGE)
        rootView?.run {
            findViewById<ViewGroup>(R.id.layout_related).apply {
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
            findViewById<LoadingMessageView>(R.id.related_message).show()
        }
        viewModel.getVideoRelated()
    }


    /**
     * The type number is inserted into the fetch error text, and retry restarts fetchVideoInfo,
     * which shows the loading message again.
     */
    fun showErrorMessage(type: Int) {
        setMainViewStatus(ViewStatus.MESSAGE)
        val msg = String.format(getString(R.string.video_detail_fetch_error), type)
        rootView?.run {
            findViewById<LoadingMessageView>(R.id.header_message).run {
                showMessage(msg, getString(R.string.video_detail_reload))
                setListener(object : LoadingMessageView.OnClickListener {
                    override fun onRetryClick() {
                        fetchVideoInfo()
                    }

                })
            }
        }
    }

    /**
     * Rebuilds records and redraws the screen; it returns until playData has a record type, so
     * nothing happens before the first load. With isContinue, the view model chooses the entry.
     * Otherwise an existing selection is rebuilt: type 1 points back to playData, and type 2
     * fetches the episode's record again and keeps its set status.
     */
    fun refreshVideo(isContinue: Boolean) {
        val type = viewModel.playData?.localRecord?.type ?: return

        viewModel.convertPlayData()
        viewModel.buildVideoDataList()

        if (isContinue) {
            viewModel.selectPlayData(isContinue)
        } else {
            viewModel.currentData?.let {
                when (viewModel.playData?.localRecord?.type) {
                    1 -> {
                        viewModel.currentData = viewModel.playData
                    }

                    2 -> {
                        val videoId = viewModel.playData?.videoInfo?.id
                        val videoTitle = viewModel.playData?.videoInfo?.name
                        viewModel.currentData =
                            VideoManager.getOrCreateVideoData(appPrefs,
                                it.videoInfo,
                                videoId,
                                videoTitle).apply {
                                status = it.status
                                // An episode with a saved position counts as RECORD even if it was
                                // marked NODATA, so updateVideoDetailView shows its episode title.
                                if (localRecord.lastPosition != null && status == VideoData.SetStatus.NODATA) {
                                    status = VideoData.SetStatus.RECORD
                                }
                            }
                    }
                }
            }
        }

        updateVideoDetailView()
        // Series also get a forced rebuild of the episode list, so their rows are rebound from the
        // rebuilt videoDataList.
        if (type == 2) {
            updateEpisodeList(true)
        }
    }

    /**
     * The main activity's music state is changed and saved before the player starts. The record
     * goes as JSON, and the queue extra keeps one slot per videoDataList entry, null where that
     * entry cannot be played, so positions line up with the list. The queue extra is left out when
     * the list is empty.
     */
    fun launchVideoPlayer(isTrailer: Boolean, videoRecord: LocalVideoRecord) {
        getMainActivity()?.run {
            if (!musicManager.isPlaying()) {
                musicManager.pausePlayback()
                musicManager.setUiVisible(false)
                appPrefs.musicLastPlaying = false
                updateMusicPlayerVisibility(false)
            }
        }

        val intent = Intent(activity, VideoPlayerActivity::class.java).apply {
            putExtra("is_trailer",
                isTrailer)
            putExtra("local_video_info",
                Json.encodeToString(videoRecord))

            val nextVideoRecords = viewModel.videoDataList.map {
                if (it.videoInfo.canPlayVideo()) it.localRecord
                else null
            }
            if (nextVideoRecords.isNotEmpty()) {
                putExtra("next_video_info_list",
                    Json.encodeToString(nextVideoRecords))
            }
        }
        intentLauncher.launch(intent)
    }

    /**
     * Registered as a property so that it exists before the fragment is created, as
     * registerForActivityResult requires; results go to ActivityResultHandler.
     */
    val intentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ActivityResultHandler(this, 1)
    )

    val analytics = Analytics()

    /**
     * Groups page-view and button-tap reporting; every method returns without sending anything
     * when the context is null.
     */
    class Analytics {
        val pv = PageViewTracker()
        val buttonTracker = ButtonEventTracker()

        class PageViewTracker {
            fun onResumePageView(context: Context?) {
                context ?: return
                AnalyticsComponent.getInstance(context).firebaseEvent.pv.onScreenView(PAGE_TITLE)
            }

            companion object {
                /**
                 * Shared page title for both screen views and button taps.
                 */
                const val PAGE_TITLE = "映像詳細"
            }
        }

        class ButtonEventTracker {
            fun sendButtonTap(context: Context?, buttonName: String, channelName: String? = null) {
                context ?: return
                AnalyticsComponent.getInstance(context).firebaseEvent.videoDetail.onButtonTap(
                    PageViewTracker.PAGE_TITLE,
                    buttonName,
                    channelName
                )
            }

            /**
             * Adds the record's display name and subtitle, as VideoManager derives them, to the
             * tap event.
             */
            fun sendButtonTapWithContents(
                context: Context?,
                videoRecord: LocalVideoRecord,
                buttonName: String,
                channelName: String? = null
            ) {
                context ?: return
                val videoName = VideoManager.getDisplayName(videoRecord)
                val episodeName = VideoManager.getSubtitle(videoRecord)
                AnalyticsComponent.getInstance(context).firebaseEvent.videoDetail.onButtonTapWithContents(
                    PageViewTracker.PAGE_TITLE,
                    videoName,
                    episodeName,
                    buttonName,
                    channelName
                )
            }

        }
    }

}
