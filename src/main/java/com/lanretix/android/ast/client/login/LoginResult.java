package com.lanretix.android.ast.client.login;

/**
 * Outcome of a login request as the login screen reports it. A core result code maps to
 * AST_CORE_OK (0) or AST_CORE_ERROR (any other core code; the core's code and detail travel in the
 * result bundle), and the screen's own outcomes have codes from 100 up, so that a code passed
 * between applications maps back to the same value.
 */
public enum LoginResult {
    AST_CORE_OK(0),
    AST_CORE_ERROR(-1),
    SUCCESS(100),
    GRANT_PERMISSION(101),
    USER_CANCEL(102),
    USER_CANCEL_BY_AST_CORE(103),
    INTERRUPT_LOGIN(104),
    INVALID_VALUE(105),
    UNKNOWN_ERROR(106),
    APPLICATION_NOT_FOUND(107),
    NEEDS_PERMISSION(108),
    NETWORK_TIMEOUT(109),
    SSL_AUTHENTICATION_ERROR(110),
    ILLEGAL_STATE_FUNCTION_CALL(111);

    private final int mCode;

    LoginResult(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public static LoginResult toLoginResult(int code) {
        for (LoginResult result : values()) {
            if (result.mCode == code) {
                return result;
            }
        }
        return code > 0 && code < SUCCESS.mCode ? AST_CORE_ERROR : UNKNOWN_ERROR;
    }
}
