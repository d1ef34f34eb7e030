/*
 * Exception that holds an int status code, an error code and a description, and uses both strings
 * as its message.
 */
package com.lanretix.android.sela.secure.exception;

import androidx.annotation.NonNull;

public class ServerException extends SELaException {

    public final int statusCode;

    public final String errorCode;

    public final String errorDescription;

    public ServerException(int statusCode, String errorCode, String errorDescription) {
        // The concatenation gives a message such as "[E1] Timeout", and a null code or description
        // shows up as the text "null".
        super("[" + errorCode + "] " + errorDescription);

        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    @NonNull
    public String getErrorCode() {
        return errorCode;
    }

    @NonNull
    public String getErrorDescription() {
        return errorDescription;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
