/*
 * Holds one synchronous outcome as four final fields and turns it into a login result.
 * fromException maps a caught exception onto a shared ResultConstants instance by exception type
 * and numeric code. toLoginResult then builds the LOLA code string from the fields and attaches it
 * to the message.
 */
package com.lanretix.android.lola.client.result;

import androidx.annotation.NonNull;

import com.lanretix.android.lola.auIdLoginLOLa;
import com.lanretix.android.lola.secure.exception.LOLaException;
import com.lanretix.android.lola.secure.exception.SecureStorageException;
import com.lanretix.android.lola.secure.exception.UnexpectedException;

public class SyncResult {

    /**
     * Placed right after the type code in the formatted code; the constants use 00 and 01.
     */
    public final String category;
    /**
     * Padded to at least two digits by formatCode and passed unchanged as the login result's
     * numeric code.
     */
    public final int errorCode;
    /**
     * An empty message makes toLoginResult return an empty message with no code appended.
     */
    public final String message;
    public final String detail;

    public SyncResult(String category, int errorCode, String message, String detail) {
        this.category = category;
        this.errorCode = errorCode;
        this.message = message;
        this.detail = detail;
    }

    /**
     * Factory method: creates SyncResult from exception
     */
    public static SyncResult fromException(@NonNull LOLaException exception) {
        if (exception instanceof UnexpectedException) {
            final UnexpectedException unexpectedException = (UnexpectedException) exception;

            // Only code 1 is singled out; every other value, including 0 or negatives, falls to
            // syncError7.
            switch (unexpectedException.getCode()) {
                case 1:
                    // Error 8
                    return ResultConstants.unexpectedError;

                default:
                    // Error 7: Default case
                    return ResultConstants.syncError7;
            }
        } else if (exception instanceof SecureStorageException) {
            int cde = ((SecureStorageException) exception).getErrorCode();
            // Codes 1 to 5 each map to their own constant, and code 3 alone leads to error 10.
            switch (cde) {
                case 1:
                    // Error 9: Storage error code 1
                    return ResultConstants.storageErrorCode1;

                case 2:
                    // Error 9: Storage error code 2
                    return ResultConstants.storageErrorCode2;

                case 3:
                    // Error 10: Storage error code 3
                    return ResultConstants.storageErrorCode3;

                case 4:
                    // Error 9: Storage error code 4
                    return ResultConstants.storageErrorCode4;

                case 5:
                    // Error 9: Storage error code 5
                    return ResultConstants.storageErrorCode5;

                default:
                    // Error 9: any other storage error code
                    return ResultConstants.storageErrorOther;
            }
        } else return ResultConstants.syncError7; // Default case for any other exceptions
    }

    /**
     * Convert SyncResult to auIdLoginLOLa.Result with the given type code
     */
    public final auIdLoginLOLa .Result toLoginResult(String typeCode) {
        // storageErrorCode1 with type code T gives LOLA, T, then 01, 09 and 01.
        String code = ResultHelper.formatCode(errorCode, typeCode, category, detail);
        // Results with an empty message stay silent. Any other message becomes the message
        // followed by the code in parentheses.
        String msg = !message.equals("") ? ResultHelper.appendDetail(message, code) : "";
        return new auIdLoginLOLa .Result(errorCode, msg);
    }
}
