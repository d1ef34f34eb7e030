/*
 * Records a form submission. The form id and name are used as the rule key and value and as
 * parameters, and the submitted values are encoded under the chosen privacy mask.
 */
package com.ixmefen.android.events;

import com.ixmefen.android.DataCaptureType;
import com.ixmefen.android.EventEncodingUtils;
import com.ixmefen.android.FormValue;

public class FormSubmitEvent extends AbstractIdentifiedEvent {
    private final CharSequence formId, formName;
    private final FormValue[] formValues;
    private final long timestamp;

    public FormSubmitEvent (long timestamp, CharSequence formId, CharSequence formName, DataCaptureType captureType, FormValue... formValues) {
        // A single-bit capture mask, so automatic capture types need that bit in the session or
        // rule flags.
        super (formId, formName, timestamp, captureType, 67108864L);

        this.formId = formId;
        this.formName = formName;
        this.timestamp = timestamp;
        // Cloning stops later writes to the caller's array from changing the payload. The copy is
        // shallow, so the FormValue objects themselves are shared.
        this.formValues = formValues.clone();
    }

    @Override
    protected String buildPayload(long mask) {
        StringBuilder b = new StringBuilder();

        EventEncodingUtils.appendParam(b, "aE", "S");
        EventEncodingUtils.appendParam(b, "ap", "formvalues");
        EventEncodingUtils.appendParam(b, "at", "FORM");
        EventEncodingUtils.appendLongParam(b, "aD", timestamp);
        EventEncodingUtils.appendParam(b, "tu", formId);
        EventEncodingUtils.appendParam(b, "uv", formName);

        // "an" and "ai" are written only for non-null values, unlike "tu" and "uv" above, which
        // are appended unconditionally.
        if (formId != null)
            EventEncodingUtils.appendParam(b, "an", formId);
        if (formName != null)
            EventEncodingUtils.appendParam(b, "ai", formName);

        // The capture type and mask are passed on so the helper can decide how each form value is
        // encoded.
        EventEncodingUtils.appendFormValues(getCaptureType(), mask, b, formValues);

        return b.toString();
    }
}
