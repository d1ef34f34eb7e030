package com.lanretix.android.sela.secure.exception;

/** SELa is used before SELa.initialize has succeeded. */
public class NotInitializedException extends SELaException {
    public NotInitializedException(String message) {
        super(message);
    }
}
