/*
 * Creates a SurfaceTexture on a given GL texture name and relays its frame-available events to a
 * replaceable listener.
 */
package com.normetor.ottfs.player.pse;

import android.graphics.SurfaceTexture;

class SurfaceTextureHolder implements SurfaceTexture.OnFrameAvailableListener {
    public SurfaceTexture.OnFrameAvailableListener listener;
    public final SurfaceTexture texture;

    public SurfaceTextureHolder(int textureName) {
        this.texture = new SurfaceTexture(textureName);
        this.texture.setOnFrameAvailableListener(this);
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture st) {
        SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener = this.listener;
        if (onFrameAvailableListener != null) {
            onFrameAvailableListener.onFrameAvailable(this.texture);
        }
    }

}
