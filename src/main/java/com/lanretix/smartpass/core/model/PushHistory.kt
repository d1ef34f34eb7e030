/*
 * Records one received push, with its source type, text, link, a numeric time and a read flag, as
 * an immutable value. Equality and hash cover all six properties, including isAlreadyRead.
 */
package com.lanretix.smartpass.core.model

class PushHistory(
    val id: String,
    val type: PushType,
    val text: String,
    val url: String,
    val time: Long,
    val isAlreadyRead: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushHistory) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (text != other.text) return false
        if (url != other.url) return false
        if (time != other.time) return false
        // Because the read flag takes part in equality, the same id before and after being read
        // compares unequal.
        if (isAlreadyRead != other.isAlreadyRead) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + isAlreadyRead.hashCode()
        return result
    }

    override fun toString(): String {
        return "PushHistory(id=$id, type=$type, text=$text, url=$url, time=$time, isAlreadyRead=$isAlreadyRead)"
    }
}
