package com.normetor.ottfs.player.data;

public enum BVPlaybackErrorType {
    /**
     * Related errors share the upper 16 bits; the low bits number the variants within that group.
     */
    UNKNOWN(0x0),
    DECODER_INITIALIZATION(0x10000),
    DECODER_QUERY(0x10001),

    AUDIO_CONFIGURATION(0x20000),
    AUDIO_INITIALIZATION(0x20001),

    AUDIO_WRITE(0x20002),
    AUDIO_VIDEO_DECODER(0x20003),
    METADATA_DECODER(0x30000),

    SUBTITLE_DECODER(0x40000),

    MEDIA_SOURCE(0x50000),

    DRM_SESSION(0x60000),
    UNSUPPORTED_DRM(0x60001),
    NO_DRM_INFO(0x60002),

    CRYPTO(0x70000),
    CRYPTO_NO_KEY(0x70001),
    CRYPTO_KEY_EXPIRED(0x70002),
    CRYPTO_RESOURCE_BUSY(0x70003),
    CRYPTO_INSUFFICIENT_OUTPUT_PROTECTION(0x70004),
    CRYPTO_SESSION_NOT_OPENED(0x70005),
    CRYPTO_UNSUPPORTED_OPERATION(0x70006),

    MULTI_MEDIA_CLOCKS(0x80000);

    private final int errorCode;

    BVPlaybackErrorType(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Pads to eight hex digits, so DRM_SESSION prints as "0x00060000" rather than its enum
        // name.
        return String.format("0x%08X", errorCode);
    }
}
