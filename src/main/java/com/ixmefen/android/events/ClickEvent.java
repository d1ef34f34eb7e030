/*
 * Records a click with a key and value for rule lookup, a target id, label and path, and an
 * optional control type, all encoded as "C" request parameters.
 */
package com.ixmefen.android.events;

import com.ixmefen.android.DataCaptureType;
import com.ixmefen.android.EventEncodingUtils;
import com.ixmefen.util.ControlType;

public class ClickEvent extends AbstractIdentifiedEvent {
    private final CharSequence targetId, targetLabel, targetPath;
    private final ControlType controlType;

    public ClickEvent (long timestamp, CharSequence eventKey, CharSequence eventValue, CharSequence targetId, CharSequence targetLabel, CharSequence targetPath, ControlType controlType, DataCaptureType captureType) {
        // Mask 2 is the bit that an automatic capture type needs in the session or rule flags, or
        // updatePayload returns false.
        super (eventKey, eventValue, timestamp, captureType, 2L);
        this.targetId = targetId;
        this.targetLabel = targetLabel;
        this.targetPath = targetPath;
        this.controlType = controlType;
    }

    @Override protected String buildPayload(long mask) {
        // Only the target id is passed through the privacy mask, while the label and path go in as
        // given.
        StringBuilder b = EventEncodingUtils.buildRequestParams("C", getEventKey(), getEventValue(), encodeField (targetId, mask), targetLabel, targetPath);
        // The "aT" parameter is added only when a control type was supplied.
        if (controlType != null)
            EventEncodingUtils.appendParam(b, "aT", controlType.getHtmlType ());

        return b.toString();
    }
}
