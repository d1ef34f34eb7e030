/*
 * Holds a result as a status code, message, detail and server error code, all final and set only
 * by the constructor. fromException turns a library exception into one of the shared instances in
 * ResultConstants by checking its type and then its numeric or server error code. toLoginResult
 * turns a result into the auIdLoginLOLa.Result handed back to callers, using the process code and
 * an optional system ID to build the message.
 */
package com.lanretix.android.lola.client.result;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.client.util.Util;
import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.NoTokenException;
import com.lanretix.android.lola.secure.exception.RequestException;
import com.lanretix.android.lola.secure.exception.SecureStorageException;
import com.lanretix.android.lola.secure.exception.ServerException;
import com.lanretix.android.lola.secure.exception.UnexpectedException;
import com.lanretix.android.lola.secure.exception.UnexpectedServerException;

public class AsyncResult {

    public final int statusCode;
    public final String message;
    public final String detail;
    public final String serverErrorCode;

    public AsyncResult(String serverErrorCode, int statusCode, String message, String detail) {
        this.serverErrorCode = serverErrorCode;
        this.statusCode = statusCode;
        this.message = message;
        this.detail = detail;
    }

    /**
     * The type checks run in a fixed order, and a type not matched here falls through to
     * asyncError01_00. An UnexpectedServerException whose status code is outside 1 to 4 also ends
     * there.
     */
    public static AsyncResult fromException(@NonNull LOLaException exception,
            @NonNull String processCode) {

        if (exception instanceof RequestException) {
            return ResultConstants.asyncServerUnreachable01_00;
        }

        if (exception instanceof ServerException) {
            ServerException serverException = (ServerException) exception;
            String errorCode = serverException.getErrorCode();
            // A switch on a String throws NullPointerException if the server error code is null.
            switch (errorCode) {
                case "HNY41003":
                case "HNY41004":
                {
                    return ResultConstants.asyncReloginRequired;
                }
                // This server code means re-login only for process codes "05" and "04"; for
                // example, "03" gets asyncError02_51.
                case "HNY30001": {
                    if (processCode.equals("05")
                            || processCode.equals("04")) {
                        return ResultConstants.asyncReloginRequired;
                    }
                    return ResultConstants.asyncError02_51;
                }
                case "HNY50003": {
                    return ResultConstants.asyncClockChanged;
                }
                default:
                    return ResultConstants.asyncError02_51;
            }
        }

        if (exception instanceof UnexpectedServerException) {
            int code = ((UnexpectedServerException) exception).getStatusCode();
            if (code == 1) {
                return ResultConstants.asyncError01_01;
            }
            if (code == 2) {
                return ResultConstants.asyncError01_02;
            }
            if (code == 3) {
                return ResultConstants.asyncError01_03;
            }
            if (code == 4) {
                return ResultConstants.asyncServerUnreachable01_01;
            }
        } else if (exception instanceof SecureStorageException) {
            int code = ((SecureStorageException) exception).getErrorCode();
            if (code == 1) {
                return ResultConstants.asyncError01_04;
            }
            if (code == 2) {
                return ResultConstants.asyncError01_05;
            }
            if (code == 3) {
                return ResultConstants.asyncError01_55;
            }
            if (code == 4) {
                return ResultConstants.asyncError01_06;
            }
            if (code == 5) {
                return ResultConstants.asyncError01_07;
            }
            // Any other storage error code, including 0 or a negative value, maps here.
            return ResultConstants.asyncError01_08;
        } else if (exception instanceof NoTokenException) {
            return ResultConstants.asyncError01_56;
        } else if (exception instanceof UnexpectedException) {
            UnexpectedException unexpected = (UnexpectedException) exception;
            int code = unexpected.getCode();
            int subCode = unexpected.getDetailCode();
            // Code 2 is split by its detail code: detail 1 gives asyncError01_09, and any other
            // detail gives asyncError01_10.
            if (code == 2) {
                if (subCode == 1) {
                    return ResultConstants.asyncError01_09;
                }
                return ResultConstants.asyncError01_10;
            } else if (code == 3) {
                return ResultConstants.asyncError01_11;
            }
            return ResultConstants.asyncError01_12;
        }
        return ResultConstants.asyncError01_00;
    }

    public final auIdLoginLOLa.Result toLoginResult(String processCode, String systemId) {

        int statusCode = this.statusCode;
        String message = this.message;
        String detail = this.detail;

        // ResultHelper builds a combined code from the status, process code, server error code and
        // detail.
        String code = ResultHelper.formatCode(statusCode, processCode, serverErrorCode, detail);

        boolean isNotEmpty = Util.isNotEmpty(systemId);
        // With a system ID, only that ID is appended in parentheses, so "Error" with "A1" becomes
        // "Error(A1)" and the formatted code is not used; without one, the formatted code is
        // appended through ResultHelper.appendDetail.
        if (isNotEmpty) {
            message += "(" + systemId + ")";
        } else {
            message = ResultHelper.appendDetail(message, code);
        }

        auIdLoginLOLa.Result result = new auIdLoginLOLa.Result(statusCode, message);
        return result;
    }
}
