/*
 * Value holder pairing a signature string with a release flag.
 */
package com.zalleto.karuta.playback.sdk

data class KnownSignature(
    val signature: String,
    val release: Boolean
)
