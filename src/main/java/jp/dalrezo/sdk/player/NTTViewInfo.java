/*
 * Carries the resolution index and panorama offsets that MoviePlayerPCE.updateViewport reads to
 * place its texture.
 */
package jp.dalrezo.sdk.player;

class NTTViewInfo {
    private long resolutionIndex;
    private long offsetX;
    private long offsetY;

    long getResolutionIndex() {
        return resolutionIndex;
    }

    long getOffsetX() {
        return offsetX;
    }

    long getOffsetY() {
        return offsetY;
    }
}
