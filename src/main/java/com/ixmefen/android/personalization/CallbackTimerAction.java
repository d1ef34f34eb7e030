/*
 * Describes a request, parsed from JSON, to call back at an absolute time computed from a relative
 * delay.
 */
package com.ixmefen.android.personalization;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackTimerAction extends AbstractAction {
    private final long callbackTime, actionNumber;

    CallbackTimerAction(long callbackTime, long actionNumber) {
        this.callbackTime = callbackTime;
        this.actionNumber = actionNumber;
    }

    public static CallbackTimerAction fromJson(JSONObject object) throws JSONException {
        // The JSON value is an offset from now. For example, 5000 at a current time of 1,000,000
        // ms gives a callback time of 1,005,000.
        long callbackTime = System.currentTimeMillis () + object.getLong ("csaCallbackTime");
        // Required, so a missing "csaNumber" throws JSONException.
        long number = object.getLong("csaNumber");
        return new CallbackTimerAction (callbackTime, number);
    }

    public long getCallbackTime() {
        return callbackTime;
    }
}
