package com.zalleto.karuta.playback.sdk

/**
 * Tink key templates the SDK's cipher uses, by their Tink template names: AES256_GCM for AEAD and
 * AES256_SIV for deterministic AEAD.
 */
enum class KeyTemplateType {
    AES256_GCM,
    AES256_SIV,
}
