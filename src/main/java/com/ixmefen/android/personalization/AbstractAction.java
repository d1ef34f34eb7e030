/*
 * Parses the server's action list into typed actions. Each JSON object becomes a timer action when
 * it has a callback time, and a content action otherwise. A payload without an "actions" key
 * yields a shared empty list.
 */
package com.ixmefen.android.personalization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbstractAction {
    /**
     * Shared and unmodifiable, so any attempt to add to it throws.
     */
    public static final List<AbstractAction> EMPTY = Collections.unmodifiableList(new ArrayList<AbstractAction>());

    protected AbstractAction() {
    }

    public static List<AbstractAction> parseActionArray(JSONArray actionArray) throws JSONException {
        ArrayList<AbstractAction> actions = new ArrayList<AbstractAction>();

        int count = actionArray.length();
        for (int i = 0; i < count; ++i) {
            JSONObject object = actionArray.getJSONObject(i);
            AbstractAction action;
            // Any object lacking this key is parsed as a content action, which throws
            // JSONException if its required keys are missing.
            if (object.has("csaCallbackTime"))
                action = CallbackTimerAction.fromJson(object);
            else
                action = ContentAction.fromJson(object);
            actions.add(action);
        }

        return actions;
    }

    public static List<AbstractAction> parseActions(JSONObject payload) throws JSONException {
        // The result may be the unmodifiable EMPTY list or a new mutable ArrayList, so callers
        // should not modify it.
        if (!payload.has("actions"))
            return EMPTY;
        else
            return parseActionArray(payload.getJSONArray("actions"));
    }
}
