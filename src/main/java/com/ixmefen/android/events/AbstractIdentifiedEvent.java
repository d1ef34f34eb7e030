/*
 * Gives an event a key and value and uses them to look up a session exception rule. A matching
 * rule's flags replace the session-wide flags as the privacy mask, otherwise the base session
 * flags apply.
 */
package com.ixmefen.android.events;

import com.ixmefen.android.DataCaptureType;
import com.ixmefen.android.ExceptionRule;
import com.ixmefen.android.Session;

public abstract class AbstractIdentifiedEvent extends AbstractEvent {
    private final CharSequence eventKey, eventValue;

    protected AbstractIdentifiedEvent (CharSequence key, CharSequence value, long timestamp, DataCaptureType captureType, long captureMask) {
        super (timestamp, captureType, captureMask);
        this.eventKey = key;
        this.eventValue = value;
    }

    @Override
    protected long getMaskFromSession(Session session) {
        // Reached only from updatePayload's non-automatic branch, after the session flags are
        // known to be non-zero.
        ExceptionRule rule = session.findExceptionRule (eventKey, eventValue);
        if (rule != null)
            return rule.getConfigFlags();
        else
            return super.getMaskFromSession (session);
    }

    protected CharSequence getEventKey () {
        return eventKey;
    }

    protected CharSequence getEventValue () {
        return eventValue;
    }
}
