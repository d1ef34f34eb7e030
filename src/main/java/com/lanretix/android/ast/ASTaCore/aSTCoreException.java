package com.lanretix.android.ast.ASTaCore;

/** Thrown when aSTCore cannot be set up, for example without a context. */
public class aSTCoreException extends Exception {
    public aSTCoreException(String message) {
        super(message);
    }
}
