/*
 * Wraps a payload the caller has already encoded. buildPayload returns it unchanged, so the
 * session flags only decide whether updatePayload accepts it.
 */
package com.ixmefen.android.events;

import com.ixmefen.android.DataCaptureType;

public class NonUserInputEvent extends AbstractEvent {
    private final String payload;

    public NonUserInputEvent (long timestamp, String payload, DataCaptureType captureType, long captureMask) {
        super (timestamp, captureType, captureMask);
        this.payload = payload;
    }

    @Override
    protected String buildPayload(long mask) {
        return payload;
    }
}
