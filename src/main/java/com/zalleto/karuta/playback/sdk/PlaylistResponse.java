/*
 * Gson envelope whose data object wraps a single playlist under the key playlist.
 */
package com.zalleto.karuta.playback.sdk;

import com.google.gson.annotations.SerializedName;

public class PlaylistResponse {

    @SerializedName("data")
    public PlaylistData data;

    public static class PlaylistData {

        @SerializedName("playlist")
        public PlaylistDto playlist;
    }
}
