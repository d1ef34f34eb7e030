/*
 * Identifies an item to preload by id and content type, in a form that can be passed through a
 * Parcel.
 */
package com.normetor.player.playback.player.common.data

import android.os.Parcelable
import com.normetor.player.playback.player.common.ContentType
import kotlinx.parcelize.Parcelize

@Parcelize
public class PreloadInput(
    public val id: String,
    public val contentType: ContentType,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreloadInput) return false

        if (id != other.id) return false
        if (contentType != other.contentType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + contentType.hashCode()
        return result
    }

    override fun toString(): String {
        return "PreloadInput(id=$id, contentType=$contentType)"
    }

}
