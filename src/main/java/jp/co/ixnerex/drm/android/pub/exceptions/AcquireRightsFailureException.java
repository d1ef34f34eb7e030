package jp.co.ixnerex.drm.android.pub.exceptions;

/**
 * The content still has no valid rights after the rights were requested.
 */
public class AcquireRightsFailureException extends Exception {

    public AcquireRightsFailureException() {
        super("Failed to acquire rights.");
    }
}
