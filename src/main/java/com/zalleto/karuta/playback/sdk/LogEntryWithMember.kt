/*
 * A Gson-serializable log record flattened from a DebugLogInfo, using short JSON keys. A null
 * label or content becomes an empty string, and equality is value-based over all five fields.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

class LogEntryWithMember(debugLogInfo: DebugLogInfo, defaultMsno: String) {
    @SerializedName(value = "ts")
    private val timestampMillis: Long = debugLogInfo.timestampMillis

    @SerializedName(value = "label")
    private val label: String = debugLogInfo.label ?: ""

    /**
     * The enum constant name is lowercased, so a constant named WARN serializes as "warn".
     */
    @SerializedName(value = "level")
    private val level: String = debugLogInfo.level.name.lowercase()

    /**
     * An empty msno falls back to defaultMsno, while a non-empty one is kept as is.
     */
    @SerializedName(value = "msno")
    private val msno: String = debugLogInfo.msno.takeIf { it.isNotEmpty() } ?: defaultMsno

    @SerializedName(value = "content")
    private val content: String = debugLogInfo.log ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogEntryWithMember) return false

        if (timestampMillis != other.timestampMillis) return false
        if (label != other.label) return false
        if (level != other.level) return false
        if (msno != other.msno) return false
        if (content != other.content) return false

        return true
    }

    /**
     * Combines the fields in the same order as equals, using the usual multiplier of 31, so equal
     * entries produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = timestampMillis.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + level.hashCode()
        result = 31 * result + msno.hashCode()
        return 31 * result + content.hashCode()
    }

    override fun toString(): String {
        return "UploadDebugLogRecordEntity(ts=$timestampMillis, label=$label, level=$level, msno=$msno, content=$content)"
    }
}
