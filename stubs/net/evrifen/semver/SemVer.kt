// Stand-in for the semantic-version library that the app bundles under net.evrifen.semver (not
// served): parses "MAJOR.MINOR.PATCH[-PRE][+BUILD]", orders by semantic-version precedence and is
// stored as its string form.
package net.evrifen.semver

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = SemVer.Serializer::class)
data class SemVer(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String? = null,
    val buildMetadata: String? = null,
) : Comparable<SemVer> {

    override fun compareTo(other: SemVer): Int {
        compareValues(major, other.major).takeIf { it != 0 }?.let { return it }
        compareValues(minor, other.minor).takeIf { it != 0 }?.let { return it }
        compareValues(patch, other.patch).takeIf { it != 0 }?.let { return it }
        // A version without a pre-release part ranks above one with it.
        val pre = preRelease
        val otherPre = other.preRelease
        if (pre == null || otherPre == null) {
            return if (pre == otherPre) 0 else if (pre == null) 1 else -1
        }
        val parts = pre.split('.')
        val otherParts = otherPre.split('.')
        for (i in 0 until minOf(parts.size, otherParts.size)) {
            val a = parts[i]
            val b = otherParts[i]
            val an = a.toIntOrNull()
            val bn = b.toIntOrNull()
            val c = when {
                an != null && bn != null -> an.compareTo(bn)
                an != null -> -1
                bn != null -> 1
                else -> a.compareTo(b)
            }
            if (c != 0) return c
        }
        return parts.size.compareTo(otherParts.size)
    }

    override fun toString(): String = buildString {
        append(major).append('.').append(minor).append('.').append(patch)
        preRelease?.let { append('-').append(it) }
        buildMetadata?.let { append('+').append(it) }
    }

    companion object {
        private val PATTERN = Regex(
            """^(0|[1-9]\d*)\.(0|[1-9]\d*)\.(0|[1-9]\d*)(?:-([0-9A-Za-z-]+(?:\.[0-9A-Za-z-]+)*))?(?:\+([0-9A-Za-z-]+(?:\.[0-9A-Za-z-]+)*))?$"""
        )

        /** Throws IllegalArgumentException when [version] is not a semantic version. */
        fun parse(version: String): SemVer {
            val match = PATTERN.matchEntire(version.trim())
                ?: throw IllegalArgumentException("Invalid version: $version")
            val (major, minor, patch, pre, build) = match.destructured
            return SemVer(major.toInt(), minor.toInt(), patch.toInt(), pre.ifEmpty { null }, build.ifEmpty { null })
        }
    }

    object Serializer : KSerializer<SemVer> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("net.evrifen.semver.SemVer", PrimitiveKind.STRING)
        override fun serialize(encoder: Encoder, value: SemVer) = encoder.encodeString(value.toString())
        override fun deserialize(decoder: Decoder): SemVer = parse(decoder.decodeString())
    }
}
