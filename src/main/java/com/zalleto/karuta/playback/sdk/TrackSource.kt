/*
 * A Gson-mapped, serializable model of one playable track: display metadata plus the media
 * location, with a shared default track on the companion.
 */
package com.zalleto.karuta.playback.sdk

import android.net.Uri
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TrackSource(
    @SerializedName("id")
    val id: String,
    @SerializedName("metadata")
    val metadata: Metadata,
    @SerializedName("source")
    val source: Source
) : Serializable {

  // The source is left out of the string form.
  override fun toString(): String = "Track(id=$id, metadata=$metadata)"

  /**
   * Gson fills each field from the JSON key in its SerializedName, not from the Kotlin property
   * name.
   */
  data class Metadata(
      @SerializedName("name")
      val name: String,

      @SerializedName("artist")
      val artist: String,

      @SerializedName("artist_id")
      val artistId: String,

      @SerializedName("album")
      val album: String,

      @SerializedName("album_id")
      val albumId: String,

      @SerializedName("cover")
      val cover: String,

      @SerializedName("duration")
      val duration: Long,

      @SerializedName("isSeekable")
      val isSeekable: Boolean,

      @SerializedName("trackType")
      val trackType: String,

      @SerializedName("indexInPlaylist")
      val indexInPlaylist: Int,

      @SerializedName("cta_url")
      val ctaUrl: String,

      @SerializedName("cta_text")
      val ctaText: String,

      @SerializedName("isrc")
      val isrc: String
  ) : Serializable

  /**
   * All three fields are nullable, so a track may carry no media type, location or DRM settings.
   */
  data class Source(
      @SerializedName("mimeType")
      val mimeType: String?,
      @SerializedName("uri")
      val uri: Uri?,
      @SerializedName("drmConfig")
      val drmConfig: SerializableBase?
  ) : Serializable

  companion object {
    /**
     * JvmStatic lets Java read defaultTrack as a static getter; lazy builds it once, on first
     * read, from DefaultSongInfoFactory.
     */
    @JvmStatic
    val defaultTrack by lazy(DefaultSongInfoFactory)
  }
}
