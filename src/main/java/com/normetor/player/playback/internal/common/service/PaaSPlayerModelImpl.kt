/*
 * Adapts a BVPlayer to UniContract.PlayerModel. It reads the player's current track groups to list
 * audio languages, video qualities and subtitles, and it forwards playback commands such as pause,
 * stop, seek, repeat and maximum height. The chosen subtitle is kept in a private field alongside
 * the player's own subtitle setting, and getCurrentSubtitle needs both of them to be set.
 * prepareSource sets eventListener on the player before it prepares the source.
 */
package com.normetor.player.playback.internal.common.service

import android.content.Context
import com.normetor.ottfs.player.BVPlayer
import com.normetor.ottfs.player.data.BVPlaybackError
import com.normetor.ottfs.player.data.BVPlaybackState
import com.normetor.ottfs.player.data.BVPlayerSource
import com.normetor.ottfs.player.listener.BVPlayerEventListener
import com.normetor.player.playback.internal.common.util.KKLog
import com.normetor.player.playback.player.common.Quality
import com.normetor.player.playback.player.common.UniContract
import com.normetor.player.playback.player.common.UniProvider
import com.normetor.player.playback.player.common.data.TrackInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

internal class PaaSPlayerModelImpl(val player: BVPlayer) : UniContract.PlayerModel {

    private var subtitle: TrackInfo.Subtitle? = null

    internal var repeatMode = false

    /**
     * Stores the flag and passes the same value on to the player.
     */
    fun setRepeatMode(enable: Boolean) {
        repeatMode = enable
        val repeatMode: Boolean = repeatMode
        player.enableRepeatMode(repeatMode)
    }

    /**
     * Returns an empty list when there are no track groups. Only the first format of each group is
     * checked. Groups with no language or the "und" language are skipped, and a language is added
     * again if several groups carry it.
     */
    override fun getAudioLanguages(): ArrayList<String> {
        val currentTrackGroups = player.currentTrackGroups
        val audioLanguages = arrayListOf<String>()
        if (currentTrackGroups != null) {
            for (i in 0 until currentTrackGroups.length) {
                val mimeType = currentTrackGroups[i].getFormat(0).sampleMimeType
                val language = currentTrackGroups[i].getFormat(0).language
                mimeType?.let {
                    if (it.contains("audio")) {
                        // "und" marks an undetermined language
                        if (language != "und") language?.let { v ->
                            audioLanguages.add(v)
                        }
                    }
                }
            }
        }
        return audioLanguages
    }

    override fun getMediaDuration(): Long {
        val mediaDuration = player.duration
        // A negative duration reported by the player, such as -5, is returned as 0.
        return mediaDuration.coerceAtLeast(0)
    }

    override fun getPlaybackState(): UniProvider.PlaybackState {
        // Maps the player's state onto the enum constant with the same name. valueOf throws
        // IllegalArgumentException if no constant has that name.
        return UniProvider.PlaybackState.valueOf(player.playbackState.name)
    }

    /**
     * Unlike the audio and subtitle lists, every format in every group is checked here, so each
     * video format becomes its own Quality entry and repeated resolutions can appear.
     */
    override fun getVideoQualities(): ArrayList<Quality> {
        val currentTrackGroups = player.currentTrackGroups
        val videoQualities = arrayListOf<Quality>()

        if (currentTrackGroups != null) {
            for (i in 0 until currentTrackGroups.length) {
                val trackGroup = currentTrackGroups[i]

                for (j in 0 until trackGroup.length) {

                    val format = trackGroup.getFormat(j)
                    val mimeType = format.sampleMimeType

                    mimeType?.let {
                        if (it.contains("video")) {

                            val quality = Quality(
                                resolution = Quality.Resolution(
                                    width = format.width,
                                    height = format.height
                                ),
                                bitrate = format.bitrate,
                                frameRate = format.frameRate
                            )

                            videoQualities.add(quality)
                        }
                    }
                }
            }
        }

        return videoQualities
    }

    override fun getCurrentSubtitle(): TrackInfo.Subtitle {
        // Returns OFF unless the player reports a subtitle and one was also stored through
        // setSubtitle.
        return if (player.currentSubtitle == null || subtitle == null) {
            TrackInfo.Subtitle.OFF
        } else {
            subtitle!!
        }
    }

    override fun getSubtitles(): ArrayList<TrackInfo.Subtitle> {
        val currentTrackGroups = player.currentTrackGroups
        val tracks = arrayListOf<TrackInfo.Subtitle>()
        if (currentTrackGroups != null) {
            for (i in 0 until currentTrackGroups.length) {
                val mimeType = currentTrackGroups[i].getFormat(0).sampleMimeType
                val language = currentTrackGroups[i].getFormat(0).language
                // The label is trimmed but can stay null, and it is passed into TrackInfo.Subtitle
                // as it is.
                val name = currentTrackGroups[i].getFormat(0).label?.trim()
                mimeType?.let {
                    if (it.contains("text")) {
                        // Text tracks with no language, or with "und", are left out of the list.
                        if (language != null && language != "und") {
                            tracks.add(
                                TrackInfo.Subtitle(
                                    language = language,
                                    label = name
                                )
                            )
                        }
                    }
                }
            }
        }
        return tracks
    }

    override fun isNearEnd(): Boolean {

        val durationMs = player.duration
        val positionCurrent = player.currentPosition
        val deltaMs = 100

        // The check works on both sides of the end: with a duration of 60000 ms, a position of
        // 59950 gives 50 and returns true, while 59900 gives exactly 100 and returns false.
        return kotlin.math.abs(durationMs - positionCurrent) < deltaMs
    }

    override fun pausePlayback() {
        KKLog.log("PaaSPlayerModelImpl", "Player pause")
        player.pause()
    }

    override fun prepareSource(context: Context, source: BVPlayerSource) {

        val l = eventListener
        player.setEventListener(l)
        player.prepareSrc(context, source)
    }

    override fun seekToStart() {
        KKLog.log("PaaSPlayerModelImpl", "Player seek to default position")
        player.seekToDefaultPosition()
    }

    override fun setSubtitle(selectedSubtitle: TrackInfo.Subtitle) {
        // The candidates are the current text tracks plus OFF, so OFF can be selected even when
        // there are no text tracks.
        val allSubtitles = arrayListOf<TrackInfo.Subtitle>()
        allSubtitles.addAll(getSubtitles().toList())
        allSubtitles.add(TrackInfo.Subtitle.OFF)

        allSubtitles.forEach {
            // Candidates are matched on language only. On the first match, the selected subtitle,
            // not the matched candidate, is applied and stored. If nothing matches, for example
            // "fr" when only "en" and OFF are present, neither the player nor the stored subtitle
            // changes.
            if (selectedSubtitle.language == it.language) {
                player.currentSubtitle = selectedSubtitle.language
                subtitle = selectedSubtitle
                return
            }
        }
    }

    override fun setMaxVideoHeight(maxVideoHeight: Int) {
        KKLog.log("PaaSPlayerModelImpl", "setMaxVideoHeight() maxVideoHeight: $maxVideoHeight")
        player.setMaxVideoHeight(maxVideoHeight)
    }

    override fun stopPlayback() {
        KKLog.log("PaaSPlayerModelImpl", "Player stop")
        player.stop(true)
    }

    /**
     * Read when prepareSource runs, so assigning a new listener afterwards does not change the one
     * already set on the player. None of its callbacks has any statement in its body.
     */
    internal var eventListener: BVPlayerEventListener = object : BVPlayerEventListener {

        override fun onMediaItemRepeated(mediaItem: MediaItem?) {
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        }

        override fun onPlayerError(error: BVPlaybackError) {
        }

        override fun onPlayerStateChanged(
            playWhenReady: Boolean,
            playbackState: BVPlaybackState
        ) {
        }

        override fun onTracksChanged(
            trackGroups: TrackGroupArray,
            trackSelections: TrackSelectionArray
        ) {
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
        }

        override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
        }
    }
}
