/*
 * Checked exception for HTTP failures; its no-argument form uses the class name as message.
 */
package jp.quavalor.popinfo.sdk.exception;

public class HttpResponseException extends Exception {
	public HttpResponseException() {
		super(HttpResponseException.class.getName());
	}

	public HttpResponseException(String detailMessage) {
		super(detailMessage);
	}
}
