// Stand-in for Salesforce Marketing Cloud's NotificationMessage (marketingcloudsdk, not served): a
// Marketing Cloud push, read from the message data as the SDK reads it ("_m" id, "alert" text,
// "title", "subtitle", "_od" open-direct URL, "sound"); the whole data is kept as payload.
package com.salesforce.marketingcloud.notifications

import android.os.Parcel
import android.os.Parcelable

data class NotificationMessage(
    val id: String,
    val alert: String,
    val title: String?,
    val subTitle: String?,
    val url: String?,
    val sound: String?,
    val payload: Map<String, String>,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(alert)
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeString(url)
        dest.writeString(sound)
        dest.writeInt(payload.size)
        payload.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeString(value)
        }
    }

    companion object {
        /** The message of [data], or null when it has no id. */
        @JvmStatic
        fun fromData(data: Map<String, String?>): NotificationMessage? {
            val id = data["_m"]?.takeIf { it.isNotEmpty() } ?: return null
            return NotificationMessage(
                id = id,
                alert = data["alert"].orEmpty(),
                title = data["title"],
                subTitle = data["subtitle"],
                url = data["_od"]?.takeIf { it.isNotEmpty() },
                sound = data["sound"],
                payload = data.entries.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(),
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<NotificationMessage> = object : Parcelable.Creator<NotificationMessage> {
            override fun createFromParcel(source: Parcel): NotificationMessage {
                val id = source.readString().orEmpty()
                val alert = source.readString().orEmpty()
                val title = source.readString()
                val subTitle = source.readString()
                val url = source.readString()
                val sound = source.readString()
                val payload = (0 until source.readInt()).associate { source.readString().orEmpty() to source.readString().orEmpty() }
                return NotificationMessage(id, alert, title, subTitle, url, sound, payload)
            }

            override fun newArray(size: Int): Array<NotificationMessage?> = arrayOfNulls(size)
        }
    }
}
