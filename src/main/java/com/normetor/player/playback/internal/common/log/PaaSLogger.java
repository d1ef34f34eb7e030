package com.normetor.player.playback.internal.common.log;

import android.util.Log;

import androidx.compose.foundation.layout.g0;

import com.normetor.player.playback.player.common.data.PlaybackSource;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.H;
import kotlin.i;

/**
 * State machine that turns player callbacks into analytics events. Each callback checks the
 * current state to decide whether to log and what state comes next.
 */
public final class PaaSLogger {
    public final EventTracker analytics;
    public State state;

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

    public PaaSLogger(EventTracker eventTracker) {
        this.analytics = eventTracker;
        // Starting as Ended means an early end callback logs nothing and start callbacks are
        // ignored.
        this.state = State.Ended;
    }

    public final void onVideoPlaybackEnded() {
        if (g0.a("PaaSLogger", "PaaSLogger", "onVideoPlaybackEnded()")) {
            Log.d("PaaSLogger", "onVideoPlaybackEnded()");
        }
        State state = this.state;
        State state2 = State.Ended;
        // Stops a single session from logging its end event twice.
        if (state == state2) {
            return;
        }
        this.state = state2;
        EventTracker eventTracker = this.analytics;
        Map map = new LinkedHashMap<>();
        PlaybackClock playbackClock = eventTracker.clock;
        long position = playbackClock.currentPosition();
        PlaybackSession session = eventTracker.session;
        PlaybackSource source = session.source;
        // The percentage is reported only for on-demand and downloaded sources.
        if (source instanceof PlaybackSource.OnDemand || source instanceof PlaybackSource.Downloaded) {
            long endPosition = playbackClock.currentPosition();
            // Position is in ms, so it is divided by 1000 first: 30000 ms at duration 120 gives
            // 0.25. A zero duration gives 0 instead of dividing by zero.
            float duration = session.duration;
            // Share of the content duration reached when playback ended
            map.put("video_playback_ended_at_percentage", duration != 0.0f ? endPosition / 1000.0f / duration : 0.0f);
        }
        // Times are reported in seconds, for example 4500 ms becomes 4.5.
        map.put("video_total_played_duration", playbackClock.totalPlayedDuration / 1000.0f);
        map.put("current_position", position / 1000.0f);
        eventTracker.logEvent("playback_video_ended", map);
        // Resetting after logging makes the next session's played time start from zero.
        playbackClock.totalPlayedDuration = 0L;
    }

    public final void onVideoPlaybackStarted() {
        if (g0.a("PaaSLogger", "PaaSLogger", "onVideoPlaybackStarted()")) {
            Log.d("PaaSLogger", "onVideoPlaybackStarted()");
        }
        State state = this.state;
        EventTracker eventTracker = this.analytics;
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
                Float position = eventTracker.clock.currentPosition() / 1000.0f;
                eventTracker.logEvent("playback_ad_began", H.e(new i<>("current_position", position)));
                return;
            }
            case SeekingEnded:
            // Buffering or a finished seek first logs the buffering end, then continues to the
            // video start event.
            case VideoBuffing: {
                this.state = State.VideoStarted;
                Float position = eventTracker.clock.currentPosition() / 1000.0f;
                eventTracker.logEvent("playback_video_buffering_ended", H.e(new i<>("current_position", position)));
                break;
            }
            default:
                return;
        }
        PlaybackClock playbackClock = eventTracker.clock;
        // Stamps the wall-clock start of this play stretch before the start event is logged.
        playbackClock.startTime = System.currentTimeMillis();
        Float position2 = eventTracker.clock.currentPosition() / 1000.0f;
        eventTracker.logEvent("playback_video_began", H.e(new i<>("current_position", position2)));
    }

    public final void onVideoSeekingBegan() {
        if (g0.a("PaaSLogger", "PaaSLogger", "onVideoSeekingBegan()")) {
            Log.d("PaaSLogger", "onVideoSeekingBegan()");
        }
        State state = this.state;
        // A repeated seek, or a seek while stopped, logs nothing, but the state still becomes
        // SeekingBegan.
        if (state != State.SeekingBegan && state != State.VideoStopped) {
            EventTracker eventTracker = this.analytics;
            Float position = eventTracker.clock.currentPosition() / 1000.0f;
            eventTracker.logEvent("playback_seeking_began", H.e(new i<>("current_position", position)));
        }
        this.state = State.SeekingBegan;
    }

    public final void onVideoPlaybackStopped() {
        if (g0.a("PaaSLogger", "PaaSLogger", "onVideoPlaybackStopped()")) {
            Log.d("PaaSLogger", "onVideoPlaybackStopped()");
        }
        State state = this.state;
        EventTracker eventTracker = this.analytics;
        switch (state) {
            // Began tracks the stop but keeps the state unchanged.
            case Began:
                eventTracker.trackVideoStopped();
                return;
            // Only the buffering end is logged here, and the state stays VideoBuffing.
            case VideoBuffing: {
                Float position = eventTracker.clock.currentPosition() / 1000.0f;
                eventTracker.logEvent("playback_video_buffering_ended", H.e(new i<>("current_position", position)));
                return;
            }
            case VideoStarted:
            case SeekingBegan:
                this.state = State.VideoStopped;
                eventTracker.trackVideoStopped();
                return;
            case AdPlaybackStarted: {
                this.state = State.AdPlaybackStopped;
                Float position = eventTracker.clock.currentPosition() / 1000.0f;
                eventTracker.logEvent("playback_ad_ended", H.e(new i<>("current_position", position)));
                return;
            }
            default:
                return;
        }
    }

    public final void onSubtitleTrackChanged(String str) {
        if (Log.isLoggable("PartyBoy", 3)) {
            Log.d("PaaSLogger", "onPlaybackSubtitleTrackChange");
        }
        // No subtitle event is logged while the state is Ended.
        if (this.state == State.Ended) {
            return;
        }
        EventTracker eventTracker = this.analytics;
        eventTracker.logEvent("playback_subtitle_change", H.e(new i<>("lang", str)));
    }
}
