// Stand-in for the OSMP player engine's 360-degree view control (com.telvinex, not available).
package com.telvinex.OSMPPlayer;

public interface VOOSMPSphericalVideoView {
    void enableViewAngleRestriction(boolean enabled);

    float[] getRotation();

    float getFOV();

    void setAspectRatio(float aspectRatio);
}
