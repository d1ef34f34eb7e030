package jp.co.ixnerex.drm.android.pub.exceptions;

/**
 * Playback of protected content stopped because an HDMI cable is plugged in.
 */
public class HdmiOutputForbiddenException extends Exception {

    public HdmiOutputForbiddenException() {
        super("Output to HDMI is forbidden.");
    }
}
