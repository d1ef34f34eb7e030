/*
 * Declares a hook that receives a shared device id with web view domains.
 */
package com.ixmefen.android;

public abstract class AbstractIntegrationService {
	abstract void applySharedDeviceId(final String[] webViewDomains, final String sharedDeviceId);
}
