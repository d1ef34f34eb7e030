/*
 * Carries an HTTP status code alongside the message, as a checked HttpException.
 */
package jp.co.ixnerex.drm.android.pub.exceptions;

import org.apache.http.HttpException;

public class HttpStatusCodeException extends HttpException {

    public final int statusCode;

    public HttpStatusCodeException(int code, String message) {
        super(message);
        this.statusCode = code;
    }
}
