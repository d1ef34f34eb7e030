/*
 * Base for recorded events, each holding a timestamp, a capture type, a capture mask and a payload
 * that is built lazily. Callers must invoke updatePayload with a session first. It chooses a
 * privacy mask, decides whether the event may be captured, and stores the subclass's buildPayload
 * result. getPayload then returns that text. Subclasses change how the mask is found by overriding
 * getMaskFromSession, or bypass session flags entirely by returning true from isAutomatic.
 */
package com.ixmefen.android.events;

import com.ixmefen.android.DataCaptureType;
import com.ixmefen.android.EventEncodingUtils;
import com.ixmefen.android.Session;

public abstract class AbstractEvent {
    private final long timestamp, captureMask;

    private String payload = null;
    private final DataCaptureType captureType;

    protected AbstractEvent (long timestamp, DataCaptureType captureType, long captureMask) {
        this.timestamp = timestamp;
        this.captureType = captureType;
        this.captureMask = captureMask;

        // An all-bits mask is rejected for automatic types because the check in updatePayload
        // would then pass only if the session mask were also -1.
        if (captureMask == -1L && captureType.isAutomatic ())
            throw new IllegalArgumentException ("Cannot have automatic collection events with everything bitmask");
    }

    long getCaptureMask() {
        return captureMask;
    }

    protected CharSequence encodeField (CharSequence code, long mask) {
        return EventEncodingUtils.applyPrivacyMask (mask, code);
    }

    protected abstract String buildPayload(long mask);

    public boolean updatePayload (final Session session) {
        long mask;

        if (isAutomatic()) {
            mask = -1L;
        } else {
            // A session with no flags yields false without building anything, so any earlier
            // payload stays as it was.
            if (session.getConfigFlags() == 0L)
                return false;

            mask = getMaskFromSession (session);

            // Automatic types need every bit of the event's own mask in the session mask. With
            // mask 2, session flags 3 pass (3 & 2 = 2), while flags 1 fail (1 & 2 = 0).
            if (captureType.isAutomatic() && (getCaptureMask () & mask) != getCaptureMask())
                return false;
        }

        payload = buildPayload (mask);
        return true;
    }

    protected long getMaskFromSession(Session session) {
        return session.getConfigFlags ();
    }

    public boolean isAutomatic () {
        return false;
    }

    public long getTimestamp () {
        return timestamp;
    }

    public DataCaptureType getCaptureType () {
        return captureType;
    }

    /**
     * Throws until updatePayload has stored a non-null payload.
     */
    public final String getPayload () {
        if (payload == null)
            throw new IllegalStateException ("Attempt to retrieve payload before it has been calculated");
        else
            return payload;
    }
}
