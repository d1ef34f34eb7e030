/*
 * Gson model for a song lookup reply. It holds a data part with the song record and its stream
 * URIs, and an error part with code, detail, status and title strings; nested static classes
 * mirror each JSON object.
 */
package com.zalleto.karuta.playback.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SongResponse {

    @SerializedName("data")
    public SongData data;

    /**
     * Null when the reply has no error key.
     */
    @SerializedName("error")
    public ErrorBody error;

    public static class ErrorBody {

        @SerializedName("code")
        public String code;

        @SerializedName("detail")
        public String detail;

        @SerializedName("status")
        public String status;

        @SerializedName("title")
        public String title;
    }

    public static class SongData {

        @SerializedName("song")
        public Song song;

        /**
         * Starts as an empty list, so a reply without uris leaves it empty rather than null when
         * Gson uses the no-arg constructor; an explicit JSON null still sets it to null.
         */
        @SerializedName("uris")
        public List<SongUri> uris = new ArrayList<>();

        public static class Album {

            @SerializedName("cover_info")
            public CoverInfo coverInfo;

            @SerializedName("id")
            public String id;

            @SerializedName("name")
            public String name;
        }

        public static class Artist {

            @SerializedName("id")
            public String id;

            @SerializedName("name")
            public String name;
        }

        public static class CoverInfo {

            @SerializedName("url")
            public String url;

            @SerializedName("url_template")
            public String urlTemplate;
        }

        public static class SongUri {

            @SerializedName("codec")
            public String codec;

            @SerializedName("name")
            public String name;

            @SerializedName("url")
            public String url;
        }

        public static class Song {

            @SerializedName("album")
            public Album album;

            @SerializedName("artist")
            public Artist artist;

            /**
             * Boxed, so a missing authorized key stays null, distinct from false.
             */
            @SerializedName("authorized")
            public Boolean authorized;

            /**
             * Boxed Integer: an absent duration reads as null, not 0, so unboxing needs a check.
             */
            @SerializedName("duration")
            public Integer duration;

            @SerializedName("id")
            public String id;

            @SerializedName("isrc")
            public String isrc;

            @SerializedName("name")
            public String name;

            /**
             * Also boxed, and null when absent.
             */
            @SerializedName("version")
            public Integer version;
        }
    }
}
