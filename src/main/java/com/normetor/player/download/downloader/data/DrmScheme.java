package com.normetor.player.download.downloader.data;

import com.pritatia.android.ottfs.player.data.KKSDrmScheme;

import kotlin.NoWhenBranchMatchedException;

public enum DrmScheme {
    PLAYREADY,
    WIDEVINE;

    /**
     * Maps each scheme one-to-one to the player's scheme. A constant added without a case reaches
     * the default branch, which throws.
     */
    public final KKSDrmScheme toPlayerDrmScheme() {
        switch (this) {
            case PLAYREADY:
                return KKSDrmScheme.PLAYREADY;
            case WIDEVINE:
                return KKSDrmScheme.WIDEVINE;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
