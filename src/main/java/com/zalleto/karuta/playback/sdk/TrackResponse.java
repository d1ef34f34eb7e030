/*
 * Gson model of one track's JSON, with nested types for the album, the album artist, the cover and
 * the track artist; each field binds to the key named in its annotation. Keys missing from the
 * JSON leave object fields null and primitive fields at their initial values.
 */
package com.zalleto.karuta.playback.sdk;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackResponse {

    @SerializedName("album")
    public AlbumInfo album;

    @SerializedName("artist")
    public TrackArtist artist;

    /**
     * Stays true when the key is absent, because Gson builds this class through its no-arg
     * constructor, which runs the field initialisers.
     */
    @SerializedName("authorized")
    public boolean authorized = true;

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("duration")
    public int duration;

    @SerializedName("id")
    public String id;

    @SerializedName("in_playlists")
    public List<PlaylistDto> inPlaylists;

    @SerializedName("isrc")
    public String isrc;

    @SerializedName("is_myuta")
    public boolean isMyuta;

    @SerializedName("katakana_name")
    public String[] katakanaName;

    @SerializedName("name")
    public String name;

    /**
     * Kept as a raw JsonObject, so its contents are not mapped to typed fields.
     */
    @SerializedName("payload")
    public JsonObject payload;

    @SerializedName("preview_url")
    public String previewUrl;

    @SerializedName("ranking_type")
    public String rankingType;

    /**
     * Stays 0 when the key is absent; it is separate from the string fields id and content_id.
     */
    @SerializedName("track_id")
    public int trackId = 0;

    public static class AlbumInfo {

        @SerializedName("artist")
        public AlbumArtist albumArtist;

        @SerializedName("cover_info")
        public CoverInfo coverInfo;

        @SerializedName("id")
        public String id;

        @SerializedName("katakana_name")
        public String[] katakanaName;

        @SerializedName("name")
        public String name;

        /**
         * The album-level artist carries only its names, unlike TrackArtist, which also has an id
         * and a various-artists flag.
         */
        public static class AlbumArtist {

            @SerializedName("katakana_name")
            public String[] katakanaName;

            @SerializedName("name")
            public String name;
        }

        public static class CoverInfo {

            @SerializedName("url_template")
            public String urlTemplate;
        }
    }

    public static class TrackArtist {

        @SerializedName("id")
        public String id;

        @SerializedName("is_various_artists")
        public boolean isVariousArtists;

        @SerializedName("katakana_name")
        public String[] katakanaName;

        @SerializedName("name")
        public String name;
    }
}
