/*
 * Exposes playback controls over a KarutaMediaPlayer that is wrapped in a
 * SessionPlaybackController and built lazily. Only setFilter creates that player. Before it runs,
 * commands do nothing and queries return fallbacks such as Stop, Idle, Long.MIN_VALUE, false or
 * null. Listeners and the repeat mode are kept here so they reach a player built later. Only
 * setFilter locks on this instance.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import com.zalleto.karuta.playback.utils.nullIfPlaceholder

class AudioPlayerService(
    private val context: Context,
    private val audioInterruptBehaviorExtension: EmptyMarker,
    private val lazySourceProvider: PlaylistFetcher,
    private val adProvider: AdProvider,
) : PlaybackController {

    /**
     * Null until the first setFilter, and nothing in this class sets it back to null.
     */
    private var player: SessionPlaybackController? = null
    /**
     * Kept so that ensurePlayer can attach listeners that were registered before the player
     * existed.
     */
    private val listeners = mutableListOf<PlaybackListener>()
    private var repeatMode: RepeatMode = RepeatMode.RepeatAll
    private val shuffleMode: ShuffleMode = ShuffleMode.Standard


    /**
     * Builds the player once per instance, and later calls return at once. It takes no lock
     * itself, so callers must hold the lock on this, as setFilter does.
     */
    private fun ensurePlayer() {
        if (player != null) return

        val newPlayer = KarutaMediaPlayer(
            context = context,
            sourceProvider = lazySourceProvider,
            adProvider = adProvider,
        )

        val controller = SessionPlaybackController(
            mediaPlayer = newPlayer,
            audioInterruptBehaviorExtension = audioInterruptBehaviorExtension
        )
        newPlayer.setOptions(repeatMode)
        newPlayer.logger.value.logInfo("KarutaMediaPlayer", "setShuffleMode: $shuffleMode")

        // Listeners and the repeat mode are applied before player is assigned, so the controller
        // is fully set up when it becomes visible to the other methods.
        listeners.forEach { controller.mediaPlayer.addListener(it) }
        player = controller
    }



    override fun play() {
        player?.play()
    }

    override fun setFilter(playlist: Playlist) {
        synchronized(this) {
            // The first filter triggers creation of the player, and later calls reuse it.
            ensurePlayer()
            player?.mediaPlayer?.setFilter(playlist)
        }
    }

    override fun prepare() {
        player?.mediaPlayer?.prepare()
    }

    override fun pause() {
        player?.pause()
    }

    override fun addListener(listener: PlaybackListener) {
        // Ensure listener is registered once; it is kept for a player built later.
        if (!listeners.contains(listener)) listeners.add(listener)
        player?.mediaPlayer?.addListener(listener)
    }

    override fun removeListener(listener: PlaybackListener?) {
        // Clear all listeners if null
        if (listener == null) {
            listeners.forEach { player?.mediaPlayer?.removeListener(it) }
            listeners.clear()
            return
        }

        listeners.remove(listener)
        player?.mediaPlayer?.removeListener(listener)
    }

    override fun getProgress(): PlaybackStatus {
        // With no player the state reads as Stop, and getQueue reads Idle.
        return player?.mediaPlayer?.playerStatus ?: PlaybackStatus.Stop
    }

    override fun getQueue(): PlayerState {
        return player?.mediaPlayer?.playerState ?: PlayerState.Idle
    }

    override fun getPlayerError(): PlaybackException3? {
        return player?.mediaPlayer?.playerError
    }

    override fun seekTo(positionMs: Long) {
        player?.mediaPlayer?.seekTo(positionMs)
    }

    override fun getPosition(): Long {
        // Long.MIN_VALUE signals that there is no player, so it cannot be mistaken for position
        // zero. getBufferedPosition and getDuration use the same fallback.
        return player?.mediaPlayer?.position ?: Long.MIN_VALUE
    }

    override fun getBufferedPosition(): Long {
        return player?.mediaPlayer?.bufferedPosition ?: Long.MIN_VALUE
    }

    override fun getCurrentMedia(): TrackSource? {
        // Returns null when there is no player, and also when nullIfPlaceholder turns the current
        // track into null.
        return player?.let { it.mediaPlayer.currentTrack.nullIfPlaceholder() }
    }

    override fun getDuration(): Long {
        return player?.mediaPlayer?.getDuration() ?: Long.MIN_VALUE
    }

    override fun next() {
        player?.mediaPlayer?.next()
    }



    override fun stop() {
        player?.stop()
    }

    override fun isPlayingAd(): Boolean {
        return player?.mediaPlayer?.playingAd ?: false
    }

    override fun isPlaying(): Boolean {
        return player?.mediaPlayer?.isPlaying ?: false
    }

    override fun setOptions(mode: RepeatMode) {
        // Saved even when there is no player, so ensurePlayer applies it when the player is
        // created.
        repeatMode = mode
        player?.mediaPlayer?.setOptions(repeatMode)
    }

    override fun resume() {
        player?.resume()
    }
}
