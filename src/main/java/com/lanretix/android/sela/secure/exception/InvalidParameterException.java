package com.lanretix.android.sela.secure.exception;

/** A call got a parameter it cannot use (such as a null context or an unknown environment). */
public class InvalidParameterException extends SELaException {
    public InvalidParameterException(String message) {
        super(message);
    }
}
