/*
 * Reports a DCF header load failure, passing the source URI, a message naming it, and the cause to
 * DcfException.
 */
package jp.co.ixnerex.drm.android.pub.exceptions;

import java.net.URI;

public class LoadDcfHeaderFailureException extends DcfException {
    public LoadDcfHeaderFailureException(URI src, Throwable cause) {
        super(src, "Failed to load DCF header for " + src, cause);
    }
}
