/*
 * Gson model for one playlist. Each field maps to the JSON key in its SerializedName, and
 * related_playlists nests further PlaylistDto objects recursively.
 */
package com.zalleto.karuta.playback.sdk;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaylistDto {

    @SerializedName("content")
    public String content;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("cover_urls")
    public List<String> coverUrls;

    @SerializedName("cta_url")
    public String ctaUrl;

    @SerializedName("first_shuffle")
    @Nullable
    public String firstShuffle;

    @SerializedName("high_priority")
    @Nullable
    public List<String> highPriority;

    /**
     * A missing is_like reads as false.
     */
    @SerializedName("is_like")
    public boolean isLike;

    @SerializedName("like_count")
    public int likeCount;

    /**
     * An int cannot hold null, so a missing logic_id leaves the default 0 despite the annotation.
     */
    @SerializedName("logic_id")
    @Nullable
    public int logicId;

    /**
     * Like started_at and updated_at, an absent key leaves 0.
     */
    @SerializedName("ended_at")
    public long endedAt;

    @SerializedName("reason")
    @Nullable
    public String reason;

    @SerializedName("related_playlists")
    @Nullable
    public List<PlaylistDto> relatedPlaylists;

    @SerializedName("id")
    public String playlistId;

    @SerializedName("title")
    public String title;

    /**
     * An absent songs key leaves null, so callers must check before iterating.
     */
    @SerializedName("songs")
    @Nullable
    public List<TrackResponse> songs;

    @SerializedName("started_at")
    public long startedAt;

    @SerializedName("updated_at")
    public long updatedAt;

    @SerializedName("type")
    @Nullable
    public String type;
}
