package com.zalleto.karuta.playback.sdk

/**
 * AEAD for values that are only read back, DAEAD (deterministic) for values used as keys.
 */
enum class EncryptionType {
    AEAD,
    DAEAD
}
