package com.lanretix.android.sela.secure.exception;

/**
 * Base of the SELa library's exceptions. Unchecked, since the library's calls throw them without
 * declaring them.
 */
public class SELaException extends RuntimeException {
    public SELaException(String message) {
        super(message);
    }

    public SELaException(Throwable cause) {
        super(cause);
    }
}
