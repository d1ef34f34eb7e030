/*
 * Callback for posting the ID: success, or an error code.
 */
package com.briravio.nazs;

public interface ISendIdListener {
	void onSendIdSuccess();
	void onSendIdError(int errorCode);
}
