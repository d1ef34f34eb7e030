/*
 * Classifies an ExoPlaybackException into a BVPlaybackErrorType by the concrete class of its
 * direct cause only; deeper causes are not inspected. Crypto failures are split further by their
 * error code. IllegalStateException is split by its exact message text, and a null message is
 * treated as empty, so it ends as UNKNOWN. The cause itself is passed through unchanged, so later
 * checks can still examine it.
 */
@file:JvmName("BVPlaybackErrorKt")

package com.normetor.ottfs.player.data

import android.media.MediaCodec
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.decoder.DecoderException
import com.google.android.exoplayer2.drm.DrmSession
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.text.SubtitleDecoderException
import java.io.IOException

/**
 * A null cause matches no branch and yields UNKNOWN.
 */
internal fun ExoPlaybackException.toBVPlaybackError(): BVPlaybackError {
    // Branches are tried top to bottom and the first match wins. This is why
    // SubtitleDecoderException is tested before the general DecoderException. It is also why
    // specific IOException subclasses would need branches above MEDIA_SOURCE to get their own
    // type.
    val type = when (cause) {
        is MediaCodecRenderer.DecoderInitializationException -> BVPlaybackErrorType.DECODER_INITIALIZATION
        is MediaCodecUtil.DecoderQueryException -> BVPlaybackErrorType.DECODER_QUERY
        is AudioSink.ConfigurationException -> BVPlaybackErrorType.AUDIO_CONFIGURATION
        is AudioSink.InitializationException -> BVPlaybackErrorType.AUDIO_INITIALIZATION
        is AudioSink.WriteException -> BVPlaybackErrorType.AUDIO_WRITE
        is SubtitleDecoderException -> BVPlaybackErrorType.SUBTITLE_DECODER
        is DecoderException -> BVPlaybackErrorType.AUDIO_VIDEO_DECODER
        is DrmSession.DrmSessionException -> BVPlaybackErrorType.DRM_SESSION
        is IOException -> BVPlaybackErrorType.MEDIA_SOURCE
        is UnsupportedDrmException -> BVPlaybackErrorType.UNSUPPORTED_DRM
        is MediaCodec.CryptoException ->
            when ((cause as MediaCodec.CryptoException).errorCode) {
                // An explicit cast is needed because cause is an open Throwable property, which
                // Kotlin will not smart-cast.
                MediaCodec.CryptoException.ERROR_RESOURCE_BUSY ->
                    BVPlaybackErrorType.CRYPTO_RESOURCE_BUSY

                // Missing keys and expired keys are both reported as CRYPTO_KEY_EXPIRED.
                MediaCodec.CryptoException.ERROR_NO_KEY,
                MediaCodec.CryptoException.ERROR_KEY_EXPIRED ->
                    BVPlaybackErrorType.CRYPTO_KEY_EXPIRED

                MediaCodec.CryptoException.ERROR_SESSION_NOT_OPENED ->
                    BVPlaybackErrorType.CRYPTO_SESSION_NOT_OPENED

                MediaCodec.CryptoException.ERROR_UNSUPPORTED_OPERATION ->
                    BVPlaybackErrorType.CRYPTO_UNSUPPORTED_OPERATION

                // Codes not listed here fall back to the generic CRYPTO type.
                MediaCodec.CryptoException.ERROR_INSUFFICIENT_OUTPUT_PROTECTION ->
                    BVPlaybackErrorType.CRYPTO_INSUFFICIENT_OUTPUT_PROTECTION

                else -> BVPlaybackErrorType.CRYPTO
            }

        is IllegalStateException ->
            when ((cause as IllegalStateException).message ?: "") {
                "Media requires a DrmSessionManager" -> BVPlaybackErrorType.NO_DRM_INFO

                "Multiple renderer media clocks enabled." ->
                    BVPlaybackErrorType.MULTI_MEDIA_CLOCKS

                else -> BVPlaybackErrorType.UNKNOWN
            }

        else -> BVPlaybackErrorType.UNKNOWN
    }

    // Keeping the raw cause lets isBehindLiveWindow search its chain later.
    return BVPlaybackError(type, cause)
}
