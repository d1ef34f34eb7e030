package jp.co.ixnerex.drm.android.pub.exceptions;

import java.io.IOException;
import java.net.URI;

/**
 * A DCF file could not be read: its header is malformed, or it could not be loaded from src.
 */
public class DcfException extends IOException {

    /** The content the failure concerns; null when it is not known. */
    public final URI src;

    public DcfException(String message) {
        super(message);
        this.src = null;
    }

    public DcfException(Throwable cause) {
        super(cause);
        this.src = null;
    }

    public DcfException(URI src, String message, Throwable cause) {
        super(message, cause);
        this.src = src;
    }
}
