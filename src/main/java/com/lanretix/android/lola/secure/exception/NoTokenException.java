/*
 * Thrown by refreshAuthToken when no non-empty refresh token is stored.
 */
package com.lanretix.android.lola.secure.exception;

/**
 * トークンが保持されていないエラー
 */
public class NoTokenException extends LOLaException {

    public NoTokenException() {
        super("no token");
    }
}
