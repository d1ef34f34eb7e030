/*
 * Models an error reply as a code, an optional message and optional detail entries, each carrying
 * dialog metadata. Only the outer class defines value equality and hashing.
 */
package com.normetor.player.playback.internal.common.api.data.response

class ErrorResponse(
    val code: Int = 0,
    val message: String? = null,
    val details: List<Details>? = null,
    ) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResponse) return false

        if (code != other.code) return false
        if (message != other.message) return false
        // Details does not override equals, so this list comparison matches entries only when they
        // are the same instances.
        return details == other.details
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        // Null message or details contribute 0 to the hash, which matches equals treating two
        // nulls as equal.
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ErrorResponse(code=$code, message=$message, details=$details)"
    }

    class Details(
        val detail: String?,
        val message: String?,
        val metadata: Metadata,
        ) {
        class Metadata(
            val title: String?,
            val description: String?,
            val cta: String?,
            val dialogType: DialogType = DialogType.None
            )

        enum class DialogType {
            None,
            Login,
            Payment
        }
    }
}
