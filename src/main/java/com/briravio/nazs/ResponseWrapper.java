/*
 * Result of the background ID lookup; errorCode stays -1 unless classifyError sets it.
 */
package com.briravio.nazs;

public class ResponseWrapper {
	public String advertisingId;
	public int errorCode = -1;
}
