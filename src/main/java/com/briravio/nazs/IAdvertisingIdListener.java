/*
 * Callback for the advertising ID lookup: the ID, or a numeric error code.
 */
package com.briravio.nazs;

public interface IAdvertisingIdListener {
	void onAdvertisingIdReceived(String id);
	void onAdvertisingIdError(int errorCode);
}
