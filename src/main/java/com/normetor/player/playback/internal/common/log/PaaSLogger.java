package com.normetor.player.playback.internal.common.log;

import android.util.Log;

import com.normetor.player.playback.player.common.Quality;
import com.normetor.player.playback.player.common.data.Content;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State machine that turns player callbacks into analytics events. Each callback checks the
 * current state to decide whether to log and what state comes next.
 */
public final class PaaSLogger {
    public final PaaSLogEventHandler eventHandler;
    public State state;
    /** True while the played-duration timer runs (between startTimers and stopTimers). */
    private boolean timersRunning;

    public enum State {
        Began,
        VideoStarted,
        VideoStopped,
        VideoBuffing,
        SeekingBegan,
        SeekingEnded,
        VideoForward,
        VideoRewind,
        AdPlaybackStarted,
        AdPlaybackStopped,
        Ended
    }

    public PaaSLogger(PaaSLogEventHandler eventHandler) {
        this.eventHandler = eventHandler;
        // Starting as Ended means an early end callback logs nothing and start callbacks are
        // ignored.
        this.state = State.Ended;
    }

    public final void onVideoPlaybackEnded() {
        if (Log.isLoggable("PaaSLogger", Log.DEBUG)) {
            Log.d("PaaSLogger", "onVideoPlaybackEnded()");
        }
        State state = this.state;
        // Stops a single session from logging its end event twice.
        if (state == State.Ended) {
            return;
        }
        this.state = State.Ended;
        PaaSLogEventHandler eventTracker = this.eventHandler;
        Map map = new LinkedHashMap<>();
        PaaSLoggerHelper playbackClock = eventTracker.getLoggerHelper();
        long position = playbackClock.currentPositionMs();
        Content source = eventTracker.getCommonProperty().getContent();
        // The percentage is reported only for on-demand and downloaded sources.
        if (source instanceof Content.Video || source instanceof Content.Offline) {
            long endPosition = playbackClock.currentPositionMs();
            // Position is in ms, so it is divided by 1000 first: 30000 ms at duration 120 gives
            // 0.25. A zero duration gives 0 instead of dividing by zero.
            float duration = eventTracker.getCommonProperty().getVideoTotalDuration();
            // Share of the content duration reached when playback ended
            map.put("video_playback_ended_at_percentage", duration != 0.0f ? endPosition / 1000.0f / duration : 0.0f);
        }
        // Times are reported in seconds, for example 4500 ms becomes 4.5.
        map.put("video_total_played_duration", playbackClock.getTotalPlayedDuration() / 1000.0f);
        map.put("current_position", position / 1000.0f);
        eventTracker.logEvent("playback_video_ended", map);
        // Resetting after logging makes the next session's played time start from zero.
        playbackClock.setTotalPlayedDuration(0L);
    }

    public final void onVideoPlaybackStarted() {
        if (Log.isLoggable("PaaSLogger", Log.DEBUG)) {
            Log.d("PaaSLogger", "onVideoPlaybackStarted()");
        }
        State state = this.state;
        PaaSLogEventHandler eventTracker = this.eventHandler;
        // Only Began, VideoStopped, SeekingEnded, VideoBuffing and AdPlaybackStopped do anything
        // here. Every other state, including Ended, is ignored.
        switch (state) {
            case Began:
            case VideoStopped:
                this.state = State.VideoStarted;
                break;
            // After an ad stop, this resumes the ad, logs the ad start and skips the video start
            // event.
            case AdPlaybackStopped: {
                this.state = State.AdPlaybackStarted;
                Float position = eventTracker.getLoggerHelper().currentPositionMs() / 1000.0f;
                eventTracker.logEvent("playback_ad_began", Collections.singletonMap("current_position", position));
                return;
            }
            case SeekingEnded:
            // Buffering or a finished seek first logs the buffering end, then continues to the
            // video start event.
            case VideoBuffing: {
                this.state = State.VideoStarted;
                Float position = eventTracker.getLoggerHelper().currentPositionMs() / 1000.0f;
                eventTracker.logEvent("playback_video_buffering_ended", Collections.singletonMap("current_position", position));
                break;
            }
            default:
                return;
        }
        // Stamps the wall-clock start of this play stretch before the start event is logged.
        eventTracker.getLoggerHelper().setLastPlayStartTime(System.currentTimeMillis());
        Float position = eventTracker.getLoggerHelper().currentPositionMs() / 1000.0f;
        eventTracker.logEvent("playback_video_began", Collections.singletonMap("current_position", position));
    }

    public final void onVideoSeekingBegan() {
        if (Log.isLoggable("PaaSLogger", Log.DEBUG)) {
            Log.d("PaaSLogger", "onVideoSeekingBegan()");
        }
        State state = this.state;
        // A repeated seek, or a seek while stopped, logs nothing, but the state still becomes
        // SeekingBegan.
        if (state != State.SeekingBegan && state != State.VideoStopped) {
            PaaSLogEventHandler eventTracker = this.eventHandler;
            Float position = eventTracker.getLoggerHelper().currentPositionMs() / 1000.0f;
            eventTracker.logEvent("playback_seeking_began", Collections.singletonMap("current_position", position));
        }
        this.state = State.SeekingBegan;
    }

    public final void onVideoPlaybackStopped() {
        if (Log.isLoggable("PaaSLogger", Log.DEBUG)) {
            Log.d("PaaSLogger", "onVideoPlaybackStopped()");
        }
        State state = this.state;
        PaaSLogEventHandler eventTracker = this.eventHandler;
        switch (state) {
            // Began tracks the stop but keeps the state unchanged.
            case Began:
                eventTracker.onPlaybackPaused();
                return;
            // Only the buffering end is logged here, and the state stays VideoBuffing.
            case VideoBuffing: {
                Float position = eventTracker.getLoggerHelper().currentPositionMs() / 1000.0f;
                eventTracker.logEvent("playback_video_buffering_ended", Collections.singletonMap("current_position", position));
                return;
            }
            case VideoStarted:
            case SeekingBegan:
                this.state = State.VideoStopped;
                eventTracker.onPlaybackPaused();
                return;
            case AdPlaybackStarted: {
                this.state = State.AdPlaybackStopped;
                Float position = eventTracker.getLoggerHelper().currentPositionMs() / 1000.0f;
                eventTracker.logEvent("playback_ad_ended", Collections.singletonMap("current_position", position));
                return;
            }
            default:
                return;
        }
    }

    public final void onSubtitleTrackChanged(String language) {
        if (Log.isLoggable("PaaSLogger", Log.DEBUG)) {
            Log.d("PaaSLogger", "onPlaybackSubtitleTrackChange");
        }
        // No subtitle event is logged while the state is Ended.
        if (this.state == State.Ended) {
            return;
        }
        PaaSLogEventHandler eventTracker = this.eventHandler;
        eventTracker.logEvent("playback_subtitle_change", Collections.singletonMap("lang", language));
    }

    /** The analytics sink, under the name the player view uses. */
    public final PaaSLogEventHandler getTracker() {
        return this.eventHandler;
    }

    /** The player became ready: a new session begins (when none is running) and playback starts. */
    public final void onPlaybackBegan() {
        if (this.state == State.Ended) {
            this.state = State.Began;
            this.eventHandler.startSession();
        }
        onVideoPlaybackStarted();
    }

    public final void onSeekStarted() {
        onVideoSeekingBegan();
    }

    public final void onStreamingQualityChanged(Quality quality) {
        if (this.state == State.Ended) {
            return;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("width", quality.getResolution().getWidth());
        map.put("height", quality.getResolution().getHeight());
        map.put("bitrate", quality.getBitrate());
        map.put("current_position", this.eventHandler.getLoggerHelper().currentPositionMs() / 1000.0f);
        this.eventHandler.logEvent("playback_streaming_quality_change", map);
    }

    /** Starts the played-duration timer unless it already runs. */
    public final void startTimers() {
        if (!this.timersRunning) {
            this.timersRunning = true;
            this.eventHandler.getLoggerHelper().setLastPlayStartTime(System.currentTimeMillis());
        }
    }

    /** Stops the timer and adds the time played since startTimers to the total. */
    public final void stopTimers() {
        if (this.timersRunning) {
            this.timersRunning = false;
            PaaSLoggerHelper helper = this.eventHandler.getLoggerHelper();
            helper.setTotalPlayedDuration(helper.getTotalPlayedDuration() + System.currentTimeMillis() - helper.getLastPlayStartTime());
        }
    }

    public final void resetTimers() {
        this.eventHandler.getLoggerHelper().setTotalPlayedDuration(0L);
    }
}
