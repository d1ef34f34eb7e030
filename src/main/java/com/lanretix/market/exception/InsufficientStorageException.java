package com.lanretix.market.exception;

/**
 * The device has no free space left for a file the library writes (the KSL file's "no space"
 * result). Unchecked: it leaves the KSL file methods without a throws clause, and callers catch
 * it beside their IOException handling to tell "storage full" apart.
 */
public class InsufficientStorageException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public InsufficientStorageException() {
        super();
    }
}
