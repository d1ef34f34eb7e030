/*
 * Value holder for a caller's name, package name and signature set, with hand-written hash and
 * text forms.
 */
package com.zalleto.karuta.playback.sdk

data class KnownCallerInfo(
    val name: String,
    val signatures: MutableSet<KnownSignature>,
    val packageName: String,
) {
    /**
     * The hash mixes name, then packageName, then signatures with factor 31, so mutating the
     * signature set can change it.
     */
    override fun hashCode(): Int =
        (name.hashCode() * 31 + packageName.hashCode()) * 31 + signatures.hashCode()

    override fun toString(): String =
        "KnownCallerInfo(name=$name, packageName=$packageName, signatures=$signatures)"
}
