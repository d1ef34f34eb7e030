/*
 * Callback contract through which the player reports its events: errors, play state and position
 * jumps, video size and first rendered frame, track and volume changes, load starts, errors and
 * bandwidth estimates, and playback parameter or downstream format changes. Errors, states,
 * discontinuity reasons and load data arrive as the package's own KKS types. Track, volume and
 * parameter events pass ExoPlayer objects through unchanged, so implementers depend on that
 * library directly.
 */
package com.pritatia.android.ottfs.player.listener;

import android.net.Uri;

import com.google.android.exoplayer.MediaItem;
import com.google.android.exoplayer.PlaybackParameters;
import com.google.android.exoplayer.analytics.AnalyticsListener;
import com.google.android.exoplayer.source.TrackGroupArray;
import com.google.android.exoplayer.trackselection.TrackSelectionArray;
import com.pritatia.android.ottfs.player.data.KKSDiscontinuityReason;
import com.pritatia.android.ottfs.player.data.KKSMediaLoadData;
import com.pritatia.android.ottfs.player.data.KKSPlaybackError;
import com.pritatia.android.ottfs.player.data.KKSPlaybackState;

public interface KKSPlayerEventListener {

    void onPlayerError(KKSPlaybackError error);
    void onPlayerStateChanged(boolean playWhenReady, KKSPlaybackState playbackState);
    void onMediaItemRepeated(MediaItem mediaItem);

    void onPositionDiscontinuity(KKSDiscontinuityReason reason);
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio);
    void onRenderedFirstFrame();
    void onLoadError();
    void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
    void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume);

    void onLoadStarted(Uri uri);
    void onBandwidthEstimate(int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate);
    void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    void onDownstreamFormatChanged(KKSMediaLoadData mediaLoadData);
}
