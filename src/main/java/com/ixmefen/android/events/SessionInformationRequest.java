/*
 * Carries a request for session information (its data, the WebAppInterface to answer through and a
 * detail flag) through the event pipeline, without an encoded payload of its own.
 */
package com.ixmefen.android.events;

import com.ixmefen.android.DataCaptureType;
import com.ixmefen.android.WebAppInterface;

public class SessionInformationRequest extends AbstractEvent {
    private final String requestData;
    private final boolean detailed;
    private final WebAppInterface webAppInterface;

    public SessionInformationRequest(long timestamp, DataCaptureType captureType, String data, WebAppInterface webAppInterface, boolean detailed) {
        // The -1 mask makes the base constructor throw when the capture type is automatic.
        super(timestamp, captureType, -1L);
        this.requestData = data;
        this.webAppInterface = webAppInterface;
        this.detailed = detailed;
    }

    public SessionInformationRequest (DataCaptureType captureType, String data, WebAppInterface webAppInterface, boolean detailed) {
        // Stamps the request with the current time.
        this (System.currentTimeMillis(), captureType, data, webAppInterface, detailed);
    }

    @Override
    protected String buildPayload(long mask) {
        // Storing null leaves getPayload throwing even after updatePayload returns true, so this
        // event's content has to be read through its getters.
        return null;
    }

    public String getRequestData() {
        return requestData;
    }

    public WebAppInterface getWebAppInterface() {
        return webAppInterface;
    }

    public boolean isDetailed() {
        return detailed;
    }
}
