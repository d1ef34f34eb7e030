package jp.co.ixnerex.drm.android.pub.exceptions;

import java.net.URI;

/**
 * The content URI has a scheme no input source can read (only file, http and https can).
 */
public class SchemeNotSupportedException extends Exception {

    public final URI uri;

    public SchemeNotSupportedException(URI uri) {
        super("Scheme not supported: " + uri);
        this.uri = uri;
    }
}
