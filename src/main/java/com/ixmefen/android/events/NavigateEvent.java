/*
 * Encodes a document load once, in the constructor, with the event key, session JSON, config flags
 * and the latest content compatibility version. Since isAutomatic is true, updatePayload uses the
 * full mask, skips the session checks and simply returns this prebuilt text.
 */
package com.ixmefen.android.events;

import com.ixmefen.android.DataCaptureType;
import com.ixmefen.android.EventEncodingUtils;
import com.ixmefen.commons.content.ContentCompatibilityVersion;

public class NavigateEvent extends AbstractEvent {
    private final String payload;

    public NavigateEvent (CharSequence configFlags, String sessionJson, String eventKey) {
        // The timestamp here and the "aD" value below come from separate clock reads, so they can
        // differ by a few milliseconds.
        super (System.currentTimeMillis(), DataCaptureType.MANUAL, 1L);
        StringBuilder b = new StringBuilder ();
        EventEncodingUtils.appendParam(b, "aE", "L");
        EventEncodingUtils.appendLongParam (b, "aD", System.currentTimeMillis ());
        EventEncodingUtils.appendParam(b, "ap", "loaddocument");
        EventEncodingUtils.appendParam(b, "au", eventKey);
        EventEncodingUtils.appendParam(b, "sj", sessionJson);
        EventEncodingUtils.appendParam(b, "cf", configFlags);
        EventEncodingUtils.appendParam(b, "vb", ContentCompatibilityVersion.latest().getValue());
        payload = b.toString();

    }

    @Override
    protected String buildPayload(long mask) {
        return payload;
    }

    @Override
    public boolean isAutomatic() {
        return true;
    }
}
