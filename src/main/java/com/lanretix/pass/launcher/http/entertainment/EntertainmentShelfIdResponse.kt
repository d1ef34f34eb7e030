/*
 * Gson model for the shelf ID JSON: the top-level music, movie and book objects each carry a
 * contents_gr_id string. Properties default to null, so absent keys stay null. errorReason always
 * returns null.
 */
package com.lanretix.pass.launcher.http.entertainment

import com.google.gson.annotations.SerializedName
import com.lanretix.pass.launcher.x.any.http.RequestX

class EntertainmentShelfIdResponse: RequestX.ResponseBase {
    class Value {
        @SerializedName(CONTENTS_GR_ID) var contentsGrId: String? = null
    }

    @SerializedName(MUSIC) var music: Value? = null
    @SerializedName(MOVIE) var movie: Value? = null
    @SerializedName(BOOK) var book: Value? = null

    override val errorReason: RequestX.ErrorReason?
        get() = null

    companion object {
        private const val MUSIC = "music"
        private const val MOVIE = "movie"
        private const val BOOK = "book"
        private const val CONTENTS_GR_ID = "contents_gr_id"
    }
}
