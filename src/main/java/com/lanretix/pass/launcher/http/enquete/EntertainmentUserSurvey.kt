/*
 * Holds four optional image URLs for an entertainment user survey, bound to JSON through the Gson
 * names and to XML through the Simple XML element names, each left null when absent.
 */
package com.lanretix.pass.launcher.http.enquete

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "entertainment_user_survey")
class EntertainmentUserSurvey {
    /**
     * With required = false, a missing XML element leaves the null default in place rather than
     * failing the parse.
     */
    @SerializedName("magazine_image_url")
    @Element(name = "magazine_image_url", required = false)
    var magazineImageUrl: String? = null

    @SerializedName("comic_image_url")
    @Element(name = "comic_image_url", required = false)
    var comicImageUrl: String? = null

    @SerializedName("movie_image_url")
    @Element(name = "movie_image_url", required = false)
    var movieImageUrl: String? = null

    @SerializedName("music_image_url")
    @Element(name = "music_image_url", required = false)
    var musicImageUrl: String? = null
}
