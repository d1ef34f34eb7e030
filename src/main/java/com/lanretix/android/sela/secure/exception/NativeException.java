package com.lanretix.android.sela.secure.exception;

/**
 * An error of SELa's native part, with its result code (such as SELa.SYSTEM_ERROR or
 * SELa.NETWORK_SYSTEM_ERROR). Thrown by the native calls.
 */
public class NativeException extends SELaException {
    private final int code;

    public NativeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
